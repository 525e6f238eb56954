/*
 * Started service that downloads the URL stored under downurl on a background thread and writes it
 * to external storage under the name stored in m_appNameStr. The length reported by the server is
 * saved as fileLength before the body is copied. The service stops itself once the copy ends or
 * throws an IOException.
 */
package com.dalvetor.zuogeshipin.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.dalvetor.zuogeshipin.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 后台下载新版本 apk：下载 downurl 到 SD 卡的 m_appNameStr，记下文件大小 fileLength
 */
public class DownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Network and file I/O run on this thread because onStartCommand is called on the main
        // thread.
        new Thread() {
            public void run() {
                try {
                    URLConnection conn = new URL(HttpUtil.rewrite(sp.getString("downurl", ""))).openConnection();
                    InputStream is = conn.getInputStream();
                    // getContentLength gives -1 when the server sends no length, and that value is
                    // stored as is.
                    long length = conn.getContentLength();
                    // 完整文件的大小，启动页用它判断 apk 是否下载完
                    sp.edit().putLong("fileLength", length).commit();
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(
                            Environment.getExternalStorageDirectory(), sp.getString("m_appNameStr", "")));
                    byte[] buf = new byte[1024];
                    int ch;
                    while ((ch = is.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, ch);
                    }
                    fileOutputStream.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after success or an IOException alike, ending the service.
                stopSelf();
            }
        }.start();
        // The system does not restart the service if it is killed mid-download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
