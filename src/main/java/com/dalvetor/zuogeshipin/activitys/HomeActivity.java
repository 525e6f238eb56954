package com.dalvetor.zuogeshipin.activitys;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class HomeActivity extends BaseActivity {
}
