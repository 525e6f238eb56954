/*
 * Shows the training layout and lets callers hide its progress bar through hideLoading; the bar
 * reference exists only after onCreate has run.
 */
package com.dalvetor.zuogeshipin.WeiShangTrain;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;

/**
 * Shares posters through NewShareAction, which hides the loading view when it is done.
 */
public class ShowTrainActivity extends BaseActivity {
    private ProgressBar train_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_train);
        train_loading = (ProgressBar) findViewById(R.id.train_loading);
    }

    /**
     * GONE removes the bar from layout as well as from sight; called before onCreate, the field is
     * still null.
     */
    public void hideLoading() {
        train_loading.setVisibility(View.GONE);
    }
}
