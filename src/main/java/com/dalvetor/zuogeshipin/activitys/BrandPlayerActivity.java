/*
 * Shows the brand player layout and lets callers hide its progress bar through hideProgress; the
 * bar reference exists only after onCreate.
 */
package com.dalvetor.zuogeshipin.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;

/**
 * Shares posters through NewShareAction, which hides the loading view when it is done.
 */
public class BrandPlayerActivity extends BaseActivity {
    private ProgressBar brand_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_player);
        brand_progress = (ProgressBar) findViewById(R.id.brand_progress);
    }

    /**
     * GONE frees the bar's layout space too; calling before onCreate meets a null field.
     */
    public void hideProgress() {
        brand_progress.setVisibility(View.GONE);
    }
}
