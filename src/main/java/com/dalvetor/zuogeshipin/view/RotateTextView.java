package com.dalvetor.zuogeshipin.view;

import android.content.Context;
import android.util.AttributeSet;


public class RotateTextView extends android.widget.TextView {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
    }
}
