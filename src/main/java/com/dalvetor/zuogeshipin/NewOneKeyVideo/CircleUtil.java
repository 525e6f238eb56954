/*
 * Posts a list refresh to the main looper so the adapter update runs on the UI thread whichever
 * thread calls it.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import android.os.Handler;
import android.os.Looper;

public class CircleUtil {
    /**
     * 在主线程刷新列表
     */
    public static void ToUpdateAdapter(final CircleInterface circleInterface) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                circleInterface.update2loadData();
            }
        });
    }
}
