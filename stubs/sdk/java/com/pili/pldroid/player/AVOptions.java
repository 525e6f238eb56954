// Stands in for the Pili player SDK's option set (options are accepted and ignored).
package com.pili.pldroid.player;

public class AVOptions {
    public void setInteger(String key, int value) {
    }
}
