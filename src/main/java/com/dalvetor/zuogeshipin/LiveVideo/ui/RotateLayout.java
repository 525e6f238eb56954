/*
 * A FrameLayout with the two standard constructors and nothing more; children are laid out exactly
 * as in FrameLayout.
 */
package com.dalvetor.zuogeshipin.LiveVideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 对焦框 focus_indicator 的容器。
 */
public class RotateLayout extends FrameLayout {
    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
