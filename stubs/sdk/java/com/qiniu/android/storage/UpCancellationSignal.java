// Stands in for the Qiniu storage SDK (com.qiniu.android.storage.UpCancellationSignal): see UploadManager.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
