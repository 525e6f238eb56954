/*
 * Reports the keyboard showing or hiding to a single listener by comparing each new height with
 * the previous one.
 */
package com.dalvetor.zuogeshipin.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：软键盘弹出时布局变矮，收起时长回原高，据此通知监听者（0 为收起，1 为弹出）。
 */
public class LoginAndRegisterLayout extends RelativeLayout {
    public static final int KEYBOARD_HIDE = 0;
    public static final int KEYBOARD_SHOW = 1;
    /**
     * Only one listener is kept; a later call to the setter replaces it.
     */
    private KeyBordStateListener listener;

    public LoginAndRegisterLayout(Context context) {
        super(context);
    }

    public LoginAndRegisterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface KeyBordStateListener {
        void stateChange(int state);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is no keyboard change.
        if (oldh != 0 && h != oldh) {
            // Any height change counts, not just one caused by the keyboard: 1800 to 1000 reports
            // KEYBOARD_SHOW, 1000 to 1800 reports KEYBOARD_HIDE, and width changes are ignored.
            listener.stateChange(h < oldh ? KEYBOARD_SHOW : KEYBOARD_HIDE);
        }
    }
}
