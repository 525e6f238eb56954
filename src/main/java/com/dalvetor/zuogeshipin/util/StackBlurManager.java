package com.dalvetor.zuogeshipin.util;

import android.graphics.Bitmap;

public class StackBlurManager {
    private Bitmap image;

    public StackBlurManager(Bitmap image) {
        this.image = image;
    }

    public Bitmap process(int radius) {
        return image;
    }
}
