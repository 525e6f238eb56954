package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    public MediaStreamingManager(Context context, AspectFrameLayout afl, GLSurfaceView view, AVCodecType type) {
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, StreamingProfile profile) {
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    public boolean resume() {
        return true;
    }

    public void pause() {
    }

    public void destroy() {
    }

    public boolean startStreaming() {
        return true;
    }

    public boolean stopStreaming() {
        return true;
    }

    public void updateEncodingType(AVCodecType type) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }

    public void mute(boolean mute) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
    }

    public boolean turnLightOn() {
        return true;
    }

    public boolean turnLightOff() {
        return true;
    }

    public boolean switchCamera() {
        return true;
    }

    public void setFocusAreaIndicator(ViewGroup layout, View indicator) {
    }
}
