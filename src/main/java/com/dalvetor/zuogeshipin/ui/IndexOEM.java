/*
 * Banner view that fetches image URLs from the backend when it is built, shows the first one, and
 * cycles through them while playback runs. A Handler drives the rotation: each NEXT message shows
 * the next image and schedules another, so the loop runs until stopPlay removes the pending
 * message. The fetch fills banners and resets current; the handler only reads them.
 */
package com.dalvetor.zuogeshipin.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.MyApplication;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.dalvetor.zuogeshipin.util.showImage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部轮播图：图片从后台加载，startPlay() 后每 3 秒换下一张
 */
public class IndexOEM extends RelativeLayout {
    private static final int NEXT = 1;
    /**
     * Milliseconds between images.
     */
    private static final long INTERVAL = 3000;
    private ImageView iv_banner;
    private List<String> banners = new ArrayList<>();
    /**
     * Index into banners of the image on screen.
     */
    private int current;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NEXT) {
                if (banners.size() > 0) {
                    // Wraps back to the first image: with three banners, current goes 0, 1, 2, 0.
                    current = (current + 1) % banners.size();
                    showImage.show(banners.get(current), iv_banner, false, true, 0);
                }
                // Rescheduled even while banners is empty, so the rotation begins on its own once
                // the fetch fills the list.
                sendEmptyMessageDelayed(NEXT, INTERVAL);
            }
        }
    };

    public IndexOEM(Context context) {
        this(context, null);
    }

    public IndexOEM(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.home_banner, this);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        getLoginAndRegisterImage();
    }

    public void startPlay() {
        // Clearing first keeps a single pending message, so repeated calls don't speed up the
        // rotation.
        handler.removeMessages(NEXT);
        handler.sendEmptyMessageDelayed(NEXT, INTERVAL);
    }

    public void stopPlay() {
        handler.removeMessages(NEXT);
    }

    /**
     * 加载轮播图
     */
    public void getLoginAndRegisterImage() {
        String url = "https://api.videoapi.example/api/oem/banner/";
        RequestParams params = new RequestParams();
        params.put("mark", MyApplication.getInstance().getMark());
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getInt("status") == 200) {
                        JSONArray msg = jsonObject.getJSONArray("msg");
                        // Only a status-200 reply replaces the list; any other status or a failed
                        // request keeps the banners already loaded.
                        banners.clear();
                        for (int j = 0; j < msg.length(); j++) {
                            banners.add(msg.getJSONObject(j).getString("image"));
                        }
                        // Resets to the first image so that current stays within the new list's
                        // size.
                        current = 0;
                        if (banners.size() > 0) {
                            showImage.show(banners.get(0), iv_banner, false, true, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }
}
