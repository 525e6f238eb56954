package com.pili.pldroid.player;

public class AVOptions {
    public void setInteger(String key, int value) {
    }
}
