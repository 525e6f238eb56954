/*
 * Loads the address from the "posturl" extra with JavaScript enabled and shows a progress bar
 * until the first page finish callback. The WebViewClient also keeps link clicks inside this
 * WebView instead of handing them to a browser.
 */
package com.dalvetor.zuogeshipin.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;

/**
 * 网页：加载 posturl，加载完成前显示加载中
 */
public class KSYCoreWebViewActivity extends BaseActivity {
    private WebView webview;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ksy_web);
        webview = (WebView) findViewById(R.id.webview);
        loading = (ProgressBar) findViewById(R.id.loading);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for example on redirects; setting GONE
                // again changes nothing.
                hideLoading();
            }
        });
        // The caller must put "posturl" in the intent; the page loads from that extra alone.
        webview.loadUrl(getIntent().getStringExtra("posturl"));
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

}
