package com.dalvetor.zuogeshipin.community.mvp.presenter;

import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.NewOneKeyVideo.CircleMedium;
import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.bean.ReMark;

import java.util.List;

public class ShowComments {
    public void showNewNum(List<ReMark> list, LinearLayout ll_comment_praise, LinearLayout show_ll_comments, LinearLayout comment_show,
                           RelativeLayout main_rl, LinearLayout tv_more_content, TextView tv_show, SharedPreferences sp, CommBean commBean,
                           CircleMedium circleMedium, int position, LinearLayout ll_show, boolean isMain) {
    }
}
