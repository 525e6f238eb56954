/*
 * Turns touches on a GL preview surface into two callbacks for one Listener. onTouchEvent feeds
 * every event to a gesture detector and a scale detector. A single tap is passed on as it is.
 * Pinch gestures are added up into one zoom value kept between 0 and 1 and reported on each
 * change. The listener must be set before the first touch, since both callbacks call it without a
 * check.
 */
package com.dalvetor.zuogeshipin.LiveVideo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 推流预览：单击交给监听者对焦，双指缩放换算成 0..1 的缩放系数交给监听者。
 */
public class CameraPreviewFrameView extends GLSurfaceView {
    private Listener mListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Running zoom value shared across all pinch gestures; it starts at 0, so the first pinch-in
     * has no effect.
     */
    private float mScaleFactor = 0;

    public CameraPreviewFrameView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true claims the initial down event, which the detectors need in order to
        // receive the move and up events that follow.
        return true;
    }

    private void initialize(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mListener.onSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers adds to the factor and pinching takes from it, kept in 0..1.
                mScaleFactor += detector.getScaleFactor() - 1;
                // Example: from 0.95, a scale factor of 1.1 adds 0.1 to give 1.05, which is
                // clamped to 1; from 0.1, a factor of 0.8 subtracts 0.2 and is clamped to 0.
                mScaleFactor = Math.max(0, Math.min(mScaleFactor, 1));
                return mListener.onZoomValueChanged(mScaleFactor);
            }
        });
    }
}
