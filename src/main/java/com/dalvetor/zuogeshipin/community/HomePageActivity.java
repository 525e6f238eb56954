package com.dalvetor.zuogeshipin.community;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class HomePageActivity extends BaseActivity {
    public void hindLogin() {
    }

}
