package com.dalvetor.zuogeshipin.LiveAudio;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class LiveAudioActivity extends BaseActivity {
    public void hideLoading() {
    }

}
