package com.dalvetor.zuogeshipin.shareAction;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

public class CreateQRImage {
    public Bitmap createNewQRImage(String url, int size) throws WriterException {
        return null;
    }
}
