package com.dalvetor.zuogeshipin.homepage;

import android.content.Context;
import android.util.AttributeSet;


public class LoginAndRegisterLayout extends android.widget.RelativeLayout {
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
    }
}
