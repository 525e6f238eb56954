package com.dalvetor.zuogeshipin.activitys;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class BrandPlayerActivity extends BaseActivity {
    public void hideProgress() {
    }

}
