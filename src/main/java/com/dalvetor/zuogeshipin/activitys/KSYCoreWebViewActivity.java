package com.dalvetor.zuogeshipin.activitys;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class KSYCoreWebViewActivity extends BaseActivity {
    public void hideLoading() {
    }

}
