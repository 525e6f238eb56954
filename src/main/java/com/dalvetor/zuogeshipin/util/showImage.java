package com.dalvetor.zuogeshipin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class showImage {
    public static void show(String url, ImageView imageView, boolean circle, boolean cache, int resId) {
    }

    public static Bitmap wordBitmap(Context context, Bitmap bitmap, String text) {
        return bitmap;
    }
}
