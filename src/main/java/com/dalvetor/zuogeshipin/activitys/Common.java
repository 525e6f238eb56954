/*
 * Static helpers: the stored user id (empty when absent), the app version code from NetWorkUtil,
 * and a blocking form POST to the version check address. post_to_server passes the address through
 * HttpUtil.rewrite, sends the pairs URL-encoded as UTF-8, and returns the body decoded as UTF-8.
 * It runs on the calling thread, so it must not be called on the main thread. Any network or
 * encoding error is thrown to the caller.
 */
package com.dalvetor.zuogeshipin.activitys;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dalvetor.zuogeshipin.common.NetWorkUtil;
import com.dalvetor.zuogeshipin.util.HttpUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

public class Common {
    // 版本检查接口
    private static final String VERSION_URL = "https://api.startinfo.example/api/check/version/";

    /**
     * 当前登录用户的 id，未登录为空
     */
    public static String getUID(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
    }

    public static int getVerCode(Context context) {
        return NetWorkUtil.getVersionCode(context);
    }

    /**
     * 向版本接口提交参数，返回服务器的结果
     */
    public static StringBuilder post_to_server(List<NameValuePair> vps) throws Exception {
        HttpPost post = new HttpPost(HttpUtil.rewrite(VERSION_URL));
        post.setEntity(new UrlEncodedFormEntity(vps, "UTF-8"));
        // Each call builds a new client, so no connection or cookie state carries over between
        // calls.
        HttpResponse response = new DefaultHttpClient().execute(post);
        return new StringBuilder(EntityUtils.toString(response.getEntity(), "UTF-8"));
    }
}
