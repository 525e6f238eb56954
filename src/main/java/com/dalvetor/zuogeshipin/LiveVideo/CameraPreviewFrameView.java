package com.dalvetor.zuogeshipin.LiveVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CameraPreviewFrameView extends android.opengl.GLSurfaceView {
    public CameraPreviewFrameView(Context context) {
        super(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    public void setListener(Listener listener) {
    }
}
