package com.dalvetor.zuogeshipin.LiveVideoPlayer.utils;

import android.content.Context;

public class Utils {
    public static boolean isNetworkAvailable(Context context) {
        return true;
    }
}
