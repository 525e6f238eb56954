package com.dalvetor.zuogeshipin.activitys;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

public class Common {
    public static String getUID(Context context) {
        return null;
    }

    public static int getVerCode(Context context) {
        return 0;
    }

    public static StringBuilder post_to_server(List<NameValuePair> vps) throws Exception {
        return null;
    }
}
