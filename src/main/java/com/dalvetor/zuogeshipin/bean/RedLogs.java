/*
 * One red-packet log line made of four strings: currency, name, description and price. Any number
 * parsing or formatting of the price is left to the caller, and every field has a getter and a
 * setter.
 */
package com.dalvetor.zuogeshipin.bean;

/**
 * 红包流水
 */
public class RedLogs {
    private String currency;
    private String name;
    private String desc;
    private String price;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
