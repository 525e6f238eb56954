package com.dalvetor.zuogeshipin.community;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class PlayVideoActivity extends BaseActivity {
}
