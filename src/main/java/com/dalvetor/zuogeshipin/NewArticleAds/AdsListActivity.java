package com.dalvetor.zuogeshipin.NewArticleAds;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class AdsListActivity extends BaseActivity {
    public void hideLoading() {
    }

}
