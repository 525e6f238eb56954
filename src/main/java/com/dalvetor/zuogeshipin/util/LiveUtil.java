/*
 * Its constructor takes a context and an activity but keeps neither.
 */
package com.dalvetor.zuogeshipin.util;

import android.app.Activity;
import android.content.Context;

public class LiveUtil {
    public LiveUtil(Context context, Activity activity) {
    }
}
