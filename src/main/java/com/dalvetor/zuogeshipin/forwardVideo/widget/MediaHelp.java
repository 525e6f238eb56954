/*
 * Static pause, resume and release calls for a single shared player field; each call checks the
 * field first.
 */
package com.dalvetor.zuogeshipin.forwardVideo.widget;

import android.media.MediaPlayer;

/**
 * 视频播放：持有唯一的 MediaPlayer，随页面暂停、恢复、释放（没有播放器时什么也不做）
 */
public class MediaHelp {
    private static MediaPlayer mediaPlayer;

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is cleared after release, so later calls see null and skip the released
            // player.
            mediaPlayer = null;
        }
    }
}
