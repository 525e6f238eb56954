/*
 * One live-room message: the sender's uid, name, portrait and VIP flag, its text, type and time
 * stamp, and the red-packet and room ids it refers to.
 */
package com.dalvetor.zuogeshipin.bean;

/**
 * 直播间的一条消息（类型 1 赞、2 评论、3 红包、5 分享）
 */
public class LiveBean {
    private String content;
    private int uid;
    private long stamp;
    private int type;
    private String portrait;
    private String name;
    private int is_vip;
    private String redpack_id;
    private String live_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * uid and portrait only have setters here, so through this class they can be written but not
     * read back.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * is_vip is an int flag, not a boolean, so callers compare it with a number.
     */
    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getRedpack_id() {
        return redpack_id;
    }

    public void setRedpack_id(String redpack_id) {
        this.redpack_id = redpack_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }
}
