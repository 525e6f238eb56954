/*
 * One post as data: author, text, media, time and flags, plus its red-packet logs, task logs,
 * praise lists and comments. Only the red-packet log list has a setter. Every other field only has
 * a getter, so its value comes from however the bean is built.
 */
package com.dalvetor.zuogeshipin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的一条说说（类型 1 图片、2 语音、3 视频、4 红包）
 */
public class CommBean {
    private int type;
    private String image;
    private String material;
    private String name;
    private String portrait;
    private String content;
    private String pub_time;
    private int fuzzy;
    private int enter;
    /**
     * The list fields start as empty lists, so a post built with no data for them returns an empty
     * list rather than null. The getters return the list itself, not a copy, so changes made
     * through a getter change the post.
     */
    private List<String> image_picture = new ArrayList<>();
    private String desc;
    private String msg_id;
    private int t_count;
    private int uid;
    private int vip;
    private List<RedLogs> redLogsList = new ArrayList<>();
    private List<TaskLogs> taskLogsList = new ArrayList<>();
    private List<String> imgPraise = new ArrayList<>();
    private List<Integer> uidPraise = new ArrayList<>();
    private List<ReMark> reMarkList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getContent() {
        return content;
    }

    public String getPub_time() {
        return pub_time;
    }

    public int getFuzzy() {
        return fuzzy;
    }

    public int getEnter() {
        return enter;
    }

    public List<String> getImage_picture() {
        return image_picture;
    }

    public String getDesc() {
        return desc;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public int getT_count() {
        return t_count;
    }

    public int getUid() {
        return uid;
    }

    public int getVip() {
        return vip;
    }

    public List<RedLogs> getRedLogsList() {
        return redLogsList;
    }

    /**
     * Replaces the whole list with the caller's list, which the post then holds directly without a
     * copy.
     */
    public void setRedLogsList(List<RedLogs> redLogsList) {
        this.redLogsList = redLogsList;
    }

    public List<TaskLogs> getTaskLogsList() {
        return taskLogsList;
    }

    public List<String> getImgPraise() {
        return imgPraise;
    }

    public List<Integer> getUidPraise() {
        return uidPraise;
    }

    public List<ReMark> getReMarkList() {
        return reMarkList;
    }
}
