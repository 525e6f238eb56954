// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): StreamingState, called members only.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, UNKNOWN, OPEN_CAMERA_FAIL, DISCONNECTED,
    INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL
}
