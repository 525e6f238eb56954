package com.dalvetor.zuogeshipin.community.utils;

import android.content.Context;
import android.view.View;

public class CommonUtils {
    public static boolean isShowSoftInput(Context context) {
        return false;
    }

    public static void showSoftInput(Context context, View view) {
    }

    public static void hideSoftInput(Context context, View view) {
    }
}
