package com.dalvetor.zuogeshipin.forwardVideo.widget;

public class MediaHelp {
    public static void pause() {
    }

    public static void resume() {
    }

    public static void release() {
    }
}
