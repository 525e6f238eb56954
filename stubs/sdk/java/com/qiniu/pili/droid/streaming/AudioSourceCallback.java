// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): AudioSourceCallback, called members only.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer byteBuffer, int size, long timeStamp, boolean isEof);
}
