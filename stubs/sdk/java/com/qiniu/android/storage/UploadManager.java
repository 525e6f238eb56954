package com.qiniu.android.storage;

public class UploadManager {
    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
    }
}
