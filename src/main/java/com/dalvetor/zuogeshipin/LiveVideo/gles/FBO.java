/*
 * Frame processing step with no effect: drawFrame gives back the input texture id, and the other
 * calls do nothing.
 */
package com.dalvetor.zuogeshipin.LiveVideo.gles;

import android.content.Context;

/**
 * 推流画面的帧处理：没有自己的滤镜，原样返回传入的纹理。
 */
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
