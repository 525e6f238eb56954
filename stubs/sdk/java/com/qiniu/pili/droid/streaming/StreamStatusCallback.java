// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): StreamStatusCallback, called members only.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus);
}
