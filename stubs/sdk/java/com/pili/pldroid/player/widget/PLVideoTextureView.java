package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {
    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stopPlayback() {
    }

    public void setBufferingIndicator(View view) {
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
    }
}
