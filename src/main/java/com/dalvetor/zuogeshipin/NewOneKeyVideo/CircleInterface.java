package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import com.dalvetor.zuogeshipin.bean.CommentConfig;

/**
 * 朋友圈页面提供给 CircleMedium 和 CircleUtil 的操作
 */
public interface CircleInterface {
    // 刷新列表
    void update2loadData();

    // 显示或隐藏评论输入框
    void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
}
