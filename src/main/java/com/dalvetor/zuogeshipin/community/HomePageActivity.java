/*
 * Shows a user's page headed by the user id saved in the default shared preferences under
 * Myself_uid. The loading bar stays visible until hideLoading is called.
 */
package com.dalvetor.zuogeshipin.community;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;

/**
 * A user's page: the user stored under Myself_uid (TYPE and ifHead tell where it was opened from).
 */
public class HomePageActivity extends BaseActivity {
    private TextView tv_home_name;
    private LinearLayout ll_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        tv_home_name = (TextView) findViewById(R.id.tv_home_name);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // If no id is saved, the heading shows only the prefix followed by a blank id.
        tv_home_name.setText("用户 " + sp.getString("Myself_uid", ""));
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // ll_loading is assigned in onCreate, so calling this before onCreate throws a
        // NullPointerException.
        ll_loading.setVisibility(View.GONE);
    }
}
