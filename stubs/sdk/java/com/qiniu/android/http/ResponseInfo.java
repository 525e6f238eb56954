// Stands in for the Qiniu storage SDK (com.qiniu.android.http.ResponseInfo): see UploadManager.
package com.qiniu.android.http;

public class ResponseInfo {
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }
}
