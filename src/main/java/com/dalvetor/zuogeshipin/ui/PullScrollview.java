/*
 * ScrollView that forwards scroll changes, reports reaching the bottom, and detects a pull-down
 * from the top by comparing the finger's down and up positions. Every touch event is still passed
 * on to ScrollView, so normal scrolling is unchanged.
 */
package com.dalvetor.zuogeshipin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView：滚动变化传给监听者，滚到底部回调 onScrollbottom，
 * 在顶部下拉超过 80dp 后松手回调 onRefresh
 */
public class PullScrollview extends ScrollView {
    private static final float PULL_DP = 80;
    private OnScrollChangedListener onScrollChangedListener;
    private OnRefreshListener onRefreshListener;
    private OnScrollbottomListener onScrollbottomListener;
    /**
     * Finger Y and whether the view was at the top, both taken at ACTION_DOWN and checked at
     * ACTION_UP.
     */
    private float downY;
    private boolean downAtTop;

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
        onScrollChangedListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnScrollBottomListener(OnScrollbottomListener listener) {
        onScrollbottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // 滚到底部
        if (onScrollbottomListener != null && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            onScrollbottomListener.onScrollbottom();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtTop = getScrollY() == 0;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 80dp in pixels: at density 3 the finger must travel more than 240px down.
            float pull = PULL_DP * getResources().getDisplayMetrics().density;
            // The scroll must be 0 both at down and at up, so a drag that scrolls the content
            // first doesn't trigger a refresh.
            if (downAtTop && getScrollY() == 0 && ev.getY() - downY > pull && onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
