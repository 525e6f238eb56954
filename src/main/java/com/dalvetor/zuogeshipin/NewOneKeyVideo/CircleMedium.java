package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import android.content.SharedPreferences;

import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.bean.CommentConfig;

import java.util.List;

public class CircleMedium {
    public void deleteCircle(String msg_id, List list, CommBean commBean) {
    }

    public void addFavort(List<String> imgs, CommBean commBean, SharedPreferences sp, List<Integer> uids) {
    }

    public void showEditTextBody(CommentConfig config) {
    }

    public void addPress(CommBean commBean, SharedPreferences sp) {
    }
}
