package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import com.dalvetor.zuogeshipin.common.BaseActivity;

public class CircleFriendsActivity extends BaseActivity {
}
