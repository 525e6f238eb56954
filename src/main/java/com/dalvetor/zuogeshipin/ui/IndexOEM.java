package com.dalvetor.zuogeshipin.ui;

import android.content.Context;
import android.util.AttributeSet;


public class IndexOEM extends android.widget.RelativeLayout {
    public IndexOEM(Context context) {
        super(context);
    }

    public IndexOEM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
    }

    public void stopPlay() {
    }

    public void getLoginAndRegisterImage() {
    }
}
