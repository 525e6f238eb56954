/*
 * One comment. Its name and text are shown as "name: text" by the comment list, and its uid can be
 * set but not read back here.
 */
package com.dalvetor.zuogeshipin.bean;

/**
 * 一条评论
 */
public class ReMark {
    private int uid;
    private String name;
    private String content;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
