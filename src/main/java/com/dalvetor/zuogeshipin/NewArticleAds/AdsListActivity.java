/*
 * Shows the ads list layout and lets callers hide its progress bar through hideLoading; the bar
 * reference exists only after onCreate.
 */
package com.dalvetor.zuogeshipin.NewArticleAds;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;

/**
 * Shares posters through NewShareAction, which hides the loading view when it is done.
 */
public class AdsListActivity extends BaseActivity {
    private ProgressBar ads_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_list);
        ads_loading = (ProgressBar) findViewById(R.id.ads_loading);
    }

    /**
     * GONE removes the bar from layout as well as from sight; before onCreate the field is still
     * null.
     */
    public void hideLoading() {
        ads_loading.setVisibility(View.GONE);
    }
}
