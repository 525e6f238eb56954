// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): SurfaceTextureCallback, called members only.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix);
}
