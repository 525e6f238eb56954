package com.dalvetor.zuogeshipin.activitys;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class MainActivity extends BaseActivity {
    public static boolean isLogin;
}
