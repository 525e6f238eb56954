/*
 * Entry screen that records login state, shows IndexFragment in main_content, and, when started by
 * a tap on the launch image, opens that image's link in KSYCoreWebViewActivity.
 */
package com.dalvetor.zuogeshipin.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;
import com.dalvetor.zuogeshipin.tabFragment.IndexFragment;

/**
 * 主页面：显示首页 IndexFragment
 */
public class MainActivity extends BaseActivity {
    // 已登录：保存了 userId
    public static boolean isLogin;
    private IndexFragment indexFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any non-empty userId counts as logged in.
        isLogin = !TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).getString("userId", ""));
        indexFragment = IndexFragment.newInstance("", "");
        // replace rather than add keeps only one fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, indexFragment).commit();
        // 点击了启动页图片：打开它的链接
        if (getIntent().getBooleanExtra("Start_iamge", false)) {
            Intent intent = new Intent(this, KSYCoreWebViewActivity.class);
            // posturl is passed on unchanged; the web page activity reads the same key.
            intent.putExtra("posturl", getIntent().getStringExtra("posturl"));
            startActivity(intent);
        }
    }
}
