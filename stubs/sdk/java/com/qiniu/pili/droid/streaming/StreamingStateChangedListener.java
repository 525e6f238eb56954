// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): StreamingStateChangedListener, called members only.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState streamingState, Object extra);
}
