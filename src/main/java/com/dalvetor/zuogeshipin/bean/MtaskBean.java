/*
 * Holds one task voice entry's description text, which is read-only here.
 */
package com.dalvetor.zuogeshipin.bean;

/**
 * 任务语音
 */
public class MtaskBean {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
