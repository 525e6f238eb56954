/*
 * Plays the video whose address arrives in the intent extra "url". The address is passed through
 * HttpUtil.rewrite first, and playback starts as soon as the view is set up.
 */
package com.dalvetor.zuogeshipin.community;

import android.os.Bundle;
import android.widget.VideoView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;
import com.dalvetor.zuogeshipin.util.HttpUtil;

/**
 * 播放动态里的视频（extra "url"）
 */
public class PlayVideoActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(HttpUtil.rewrite(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
