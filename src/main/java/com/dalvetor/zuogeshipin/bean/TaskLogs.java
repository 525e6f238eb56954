/*
 * One task log line with the same four string fields as a red-packet log, but read-only here.
 */
package com.dalvetor.zuogeshipin.bean;

/**
 * 任务流水
 */
public class TaskLogs {
    private String currency;
    private String name;
    private String desc;
    private String price;

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
