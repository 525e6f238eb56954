// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): PLFourCC, called members only.
package com.qiniu.pili.droid.streaming.av.common;

public class PLFourCC {
    public static final int FOURCC_I420 = 1;
    public static final int FOURCC_NV21 = 2;
}
