// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): MicrophoneStreamingSetting, called members only.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        return this;
    }
}
