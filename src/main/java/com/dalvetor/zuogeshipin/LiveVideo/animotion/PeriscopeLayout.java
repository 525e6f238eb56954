package com.dalvetor.zuogeshipin.LiveVideo.animotion;

import android.content.Context;
import android.util.AttributeSet;


public class PeriscopeLayout extends android.widget.RelativeLayout {
    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
    }
}
