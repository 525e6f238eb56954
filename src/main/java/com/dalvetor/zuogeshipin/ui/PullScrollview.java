package com.dalvetor.zuogeshipin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullScrollview extends android.widget.ScrollView {
    public PullScrollview(Context context) {
        super(context);
    }

    public PullScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnScrollbottomListener {
        void onScrollbottom();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    public void setOnScrollBottomListener(OnScrollbottomListener listener) {
    }
}
