package com.dalvetor.zuogeshipin.LiveVideo.gles;

import android.content.Context;

public class FBO {
    public void initialize(Context context) {
    }

    public void updateSurfaceSize(int width, int height) {
    }

    public int drawFrame(int texId, int texWidth, int texHeight) {
        return texId;
    }

    public void release() {
    }
}
