package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import com.dalvetor.zuogeshipin.bean.CommentConfig;

/**
 * 朋友圈页面提供给 CircleMedium 和 CircleUtil 的操作
 */
public interface CircleInterface {
    void update2loadData();

    void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
}
