/*
 * Static helper that reports whether the device has an active network that is currently connected.
 */
package com.dalvetor.zuogeshipin.LiveVideoPlayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; that case counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
