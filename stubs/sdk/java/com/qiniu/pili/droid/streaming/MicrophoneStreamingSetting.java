package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        return this;
    }
}
