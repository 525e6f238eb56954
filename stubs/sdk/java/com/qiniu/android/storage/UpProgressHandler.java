// Stands in for the Qiniu storage SDK (com.qiniu.android.storage.UpProgressHandler): see UploadManager.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
