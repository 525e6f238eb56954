// Stands in for the Pili streaming SDK's manager (camera capture and RTMP push cannot run here).
// It reports PREPARING then READY on resume(), STREAMING on startStreaming() and SHUTDOWN on
// stopStreaming() to the state listener, and records torch and camera calls. It never
// resolves or connects through the profile's DnsManager.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

/**
 * In this stub, prepare ignores all three settings and always returns true. Zoom is reported
 * supported with a fixed maximum of 10. The surface, session, status, preview and audio callbacks
 * are accepted but never called. Focus, zoom, mute, filter, encoding-type and destroy calls do
 * nothing.
 */
public class MediaStreamingManager {
    private StreamingStateChangedListener listener;
    private volatile boolean prepared;
    private volatile boolean streaming;
    private volatile boolean torchOn;
    private volatile int cameraSwitches;

    public MediaStreamingManager(Context context, AspectFrameLayout afl, GLSurfaceView view, AVCodecType type) {
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, StreamingProfile profile) {
        prepared = true;
        return true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public int getCameraSwitches() {
        return cameraSwitches;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.listener = listener;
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
        listener.onStateChanged(StreamingState.PREPARING, null);
        listener.onStateChanged(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        streaming = false;
    }

    public void destroy() {
    }

    public boolean startStreaming() {
        streaming = true;
        listener.onStateChanged(StreamingState.STREAMING, null);
        return true;
    }

    public boolean stopStreaming() {
        streaming = false;
        listener.onStateChanged(StreamingState.SHUTDOWN, null);
        return true;
    }

    public void updateEncodingType(AVCodecType type) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public boolean isZoomSupported() {
        return true;
    }

    public int getMaxZoom() {
        return 10;
    }

    public void setZoomValue(int zoom) {
    }

    public void mute(boolean mute) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
    }

    public boolean turnLightOn() {
        torchOn = true;
        return true;
    }

    public boolean turnLightOff() {
        torchOn = false;
        return true;
    }

    public boolean switchCamera() {
        cameraSwitches++;
        return true;
    }

    public void setFocusAreaIndicator(ViewGroup layout, View indicator) {
    }
}
