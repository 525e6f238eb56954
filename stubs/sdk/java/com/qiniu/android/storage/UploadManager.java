// Stands in for the Qiniu storage SDK (com.qiniu.android.storage.UploadManager): its cloud can't be
// reached, so the file goes to the host named by the "zuogeshipin.backend" system property (the
// backend stand-in), or to the real upload host when that is unset.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * In this stub each call starts its own thread and POSTs the whole file as a raw octet-stream body
 * with key and token in the URL query, unlike the SDK's multipart form upload. The status becomes
 * the response's JSON "status" field when present, -2 after cancellation, or -1 on any exception.
 */
public class UploadManager {
    private static final int CHUNK = 64 * 1024;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Sends the file with key and token in chunks off the main thread; progress and completion come on the main thread. */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                JSONObject answer = null;
                try {
                    File file = new File(filePath);
                    String host = System.getProperty("zuogeshipin.backend");
                    if (host == null || host.length() == 0) {
                        host = "https://upload.qiniup.com";
                    }
                    URL url = new URL(host + "/?key=" + URLEncoder.encode(key, "UTF-8")
                            + "&token=" + URLEncoder.encode(token, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setFixedLengthStreamingMode(file.length());
                    byte[] buffer = new byte[CHUNK];
                    long sent = 0;
                    boolean cancelled = false;
                    InputStream in = new FileInputStream(file);
                    OutputStream out = connection.getOutputStream();
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (options != null && options.cancellationSignal != null
                                && options.cancellationSignal.isCancelled()) {
                            cancelled = true;
                            break;
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                        final double percent = (double) sent / file.length();
                        if (options != null && options.progressHandler != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    options.progressHandler.progress(key, percent);
                                }
                            });
                        }
                    }
                    in.close();
                    if (cancelled) {
                        connection.disconnect();
                        status = -2;
                    } else {
                        out.close();
                        status = connection.getResponseCode();
                        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        while (body != null && (n = body.read(buffer)) > 0) {
                            text.write(buffer, 0, n);
                        }
                        answer = new JSONObject(text.toString("UTF-8"));
                        status = answer.optInt("status", status);
                    }
                } catch (Exception e) {
                    status = -1;
                }
                final ResponseInfo info = new ResponseInfo(status);
                final JSONObject response = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.complete(key, info, response);
                    }
                });
            }
        }).start();
    }
}
