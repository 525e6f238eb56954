package com.dalvetor.zuogeshipin.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.dalvetor.zuogeshipin.NewOneKeyVideo.CircleInterface;

import java.io.File;

public class DownloadUtils {
    public static File downloadProgress(String url, ProgressDialog dialog, Context context) {
        return null;
    }

    public static File downProgress(String url, ProgressDialog dialog, Context context, CircleInterface circleInterface) {
        return null;
    }
}
