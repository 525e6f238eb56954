// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): StreamingPreviewCallback, called members only.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime);
}
