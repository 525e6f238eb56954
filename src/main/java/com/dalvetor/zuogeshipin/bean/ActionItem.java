/*
 * Holds the title of one popup action, used as a button's text.
 */
package com.dalvetor.zuogeshipin.bean;

/**
 * 弹窗中的一项操作
 */
public class ActionItem {
    public CharSequence mTitle;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
