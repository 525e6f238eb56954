/*
 * Copies a URL's body into a file named after the URL's last path segment. While it copies, it
 * posts the total and the running byte count to a ProgressDialog through a main-looper Handler.
 * downProgress forwards to downloadProgress.
 */
package com.dalvetor.zuogeshipin.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dalvetor.zuogeshipin.NewOneKeyVideo.CircleInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads into the gallery folder (DCIM/Camera). Called off the main thread; the dialog is moved
 * on the main thread and closed when the download ends. Returns the file, whatever happens.
 */
public class DownloadUtils {
    /**
     * Bound to the main looper, so dialog updates run on the UI thread whichever thread does the
     * download.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static File downloadProgress(String url, final ProgressDialog dialog, Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The query and fragment are cut, then the last segment is kept: .../v/clip.mp4?x=1
        // becomes clip.mp4, and a URL ending in / falls back to a millisecond timestamp.
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = System.currentTimeMillis() + "";
        }
        File file = new File(dir, name);
        try {
            URLConnection conn = new URL(HttpUtil.rewrite(url)).openConnection();
            // getContentLength gives -1 when the server sends no length, and the dialog's max is
            // then set to -1.
            final int total = conn.getContentLength();
            InputStream is = conn.getInputStream();
            // Made only after the connection succeeded, so a failed request makes no directory.
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.setMax(total);
                }
            });
            byte[] buffer = new byte[8192];
            int len;
            int done = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                done += len;
                // Copied into a final local so that each posted update carries the count at its
                // own chunk, with at most one post per 8 KB read.
                final int progress = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(progress);
                    }
                });
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted after success or failure, so the dialog closes either way.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        return file;
    }

    /**
     * 保存动态里的一张图片
     */
    public static File downProgress(String url, ProgressDialog dialog, Context context, CircleInterface circleInterface) {
        return downloadProgress(url, dialog, context);
    }
}
