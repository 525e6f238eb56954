package com.dalvetor.zuogeshipin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Layout;

public class BitmapUtil {
    public static Bitmap returnBitmap(String url) {
        return null;
    }

    public static Bitmap drawBitmapOnSourceBitmap(Bitmap src, Bitmap top, int x, int y) {
        return src;
    }

    public static Bitmap drawBitmapOnButton(Context context, Bitmap top, Bitmap back, int x, int y) {
        return back;
    }

    public static Bitmap scaleImage(Bitmap bitmap, int w, int h) {
        return bitmap;
    }

    public static Bitmap scaleImageCenter(Bitmap bitmap, int w, int h) {
        return bitmap;
    }

    public static int dip2px(Context context, float dp) {
        return (int) dp;
    }

    public static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String text, int color, int size, Typeface typeface,
                                          int x, int y, int width, Layout.Alignment alignment, float spacing, int maxLines) {
        return bitmap;
    }

    public static String savePicture(Bitmap bitmap) {
        return null;
    }
}
