package com.dalvetor.zuogeshipin.community.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class HelpPopWindow extends PopupWindow {
    public HelpPopWindow(Activity activity, View parent) {
        super(activity);
    }

    public void LoadUrl(String url) {
    }
}
