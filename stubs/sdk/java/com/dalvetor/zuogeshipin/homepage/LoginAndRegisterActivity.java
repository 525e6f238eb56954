package com.dalvetor.zuogeshipin.homepage;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class LoginAndRegisterActivity extends BaseActivity {
}
