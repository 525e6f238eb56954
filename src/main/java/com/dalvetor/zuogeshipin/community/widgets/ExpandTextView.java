package com.dalvetor.zuogeshipin.community.widgets;

import android.content.Context;
import android.util.AttributeSet;


public class ExpandTextView extends android.widget.TextView {
    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
