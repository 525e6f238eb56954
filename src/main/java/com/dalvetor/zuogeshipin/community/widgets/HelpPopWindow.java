/*
 * Shows a web page in a full-size popup over a given parent view. The constructor builds a WebView
 * with JavaScript enabled. LoadUrl starts loading the page and then shows the popup centred on the
 * parent's window.
 */
package com.dalvetor.zuogeshipin.community.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

/**
 * 在父布局上弹出一个网页窗口
 */
public class HelpPopWindow extends PopupWindow {
    private View parent;
    private WebView webView;

    public HelpPopWindow(Activity activity, View parent) {
        super(activity);
        this.parent = parent;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void LoadUrl(String url) {
        webView.loadUrl(url);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
