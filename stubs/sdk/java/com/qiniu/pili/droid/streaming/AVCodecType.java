// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): AVCodecType, called members only.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC
}
