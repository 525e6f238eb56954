package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
