/*
 * Accepts a string as an openable link only if it has an http or https scheme and also fully
 * matches the platform's web URL pattern.
 */
package com.dalvetor.zuogeshipin.common;

import android.util.Patterns;
import android.webkit.URLUtil;

public class LinkJudge {

    /**
     * 是否是可以打开的网页链接
     */
    public static boolean judge(String url) {
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
