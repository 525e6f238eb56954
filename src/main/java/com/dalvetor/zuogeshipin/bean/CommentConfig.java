/*
 * Carries what a comment box needs: who is commenting, the post being commented on and a list of
 * comments.
 */
package com.dalvetor.zuogeshipin.bean;

import java.util.List;

/**
 * 评论输入框的配置：评论者、被评论的说说和它的评论列表
 */
public class CommentConfig {
    public String c_portrait;
    public String c_name;
    /**
     * c_lists is a separate reference from the post's own comment list, and nothing here keeps the
     * two in step.
     */
    public List<ReMark> c_lists;
    public int todo;
    public String type;
    private CommBean c_circleItem;

    public CommBean getC_circleItem() {
        return c_circleItem;
    }

    public void setC_circleItem(CommBean c_circleItem) {
        this.c_circleItem = c_circleItem;
    }
}
