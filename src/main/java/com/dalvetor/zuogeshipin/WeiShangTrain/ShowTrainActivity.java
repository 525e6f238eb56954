package com.dalvetor.zuogeshipin.WeiShangTrain;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class ShowTrainActivity extends BaseActivity {
    public void hideLoading() {
    }

}
