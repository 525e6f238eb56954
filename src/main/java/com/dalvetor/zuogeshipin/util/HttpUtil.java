/*
 * Wraps one static AsyncHttpClient for GET and POST, passing every URL through rewrite so that a
 * backend override applies to all requests.
 */
package com.dalvetor.zuogeshipin.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;

/**
 * 网络请求：所有接口共用一个 AsyncHttpClient。
 * The system property "zuogeshipin.backend" (e.g. http://127.0.0.1:8080) replaces the scheme and
 * host of every URL; unset, URLs go as written.
 */
public class HttpUtil {
    public static final String BACKEND = "zuogeshipin.backend";
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(rewrite(url), params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(rewrite(url), params, handler);
    }

    public static String rewrite(String url) {
        String base = System.getProperty(BACKEND);
        // With no override set, or a null URL, the URL is returned unchanged.
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        try {
            URI uri = new URI(url);
            // Relative URLs have no host and are left alone, as are strings that fail to parse.
            if (uri.getHost() == null) {
                return url;
            }
            String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                rest += "?" + uri.getRawQuery();
            }
            return base + rest;
        } catch (Exception e) {
            return url;
        }
    }
}
