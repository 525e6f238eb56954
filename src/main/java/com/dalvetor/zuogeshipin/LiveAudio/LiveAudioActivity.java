/*
 * Shows the live audio layout and gives callers a hideLoading call that removes its progress bar
 * from view; the bar exists only once onCreate has run.
 */
package com.dalvetor.zuogeshipin.LiveAudio;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;

/**
 * Shares posters through NewShareAction, which hides the loading view when it is done.
 */
public class LiveAudioActivity extends BaseActivity {
    private ProgressBar audio_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_audio);
        audio_loading = (ProgressBar) findViewById(R.id.audio_loading);
    }

    /**
     * GONE also frees the bar's layout space; calling this before onCreate has run finds the field
     * still null.
     */
    public void hideLoading() {
        audio_loading.setVisibility(View.GONE);
    }
}
