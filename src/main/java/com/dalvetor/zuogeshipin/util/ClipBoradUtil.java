package com.dalvetor.zuogeshipin.util;

import android.content.Context;

public class ClipBoradUtil {
    public static void setInfo(Context context, String text) {
    }
}
