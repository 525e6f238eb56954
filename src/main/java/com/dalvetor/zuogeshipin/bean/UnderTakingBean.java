/*
 * Reply for the home story list: a status code and a list of stories, each with an id, a title and
 * an image.
 */
package com.dalvetor.zuogeshipin.bean;

import java.util.List;

/**
 * 首页故事列表
 */
public class UnderTakingBean {
    public int status;
    public List<Msg> msg;

    public static class Msg {
        public String id;
        public String title;
        public String image;
    }
}
