package com.dalvetor.zuogeshipin.community;

import android.content.Context;

import com.dalvetor.zuogeshipin.common.BaseActivity;

import java.util.List;

public class ImagePagerActivity extends BaseActivity {

    public static void startImagePagerActivity(Context context, List<String> urls, int position, ImageSize imageSize) {
    }

    public static class ImageSize {
        public ImageSize(int width, int height) {
        }
    }
}
