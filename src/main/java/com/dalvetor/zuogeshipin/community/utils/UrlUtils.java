package com.dalvetor.zuogeshipin.community.utils;

public class UrlUtils {
    public static CharSequence formatUrlString(String text) {
        return text;
    }
}
