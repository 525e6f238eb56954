// Stands in for the Pili streaming SDK (camera capture and RTMP push cannot run here): CameraStreamingSetting, called members only.
package com.qiniu.pili.droid.streaming;

/**
 * In this stub every setter ignores its argument and returns this, so no camera, focus,
 * preview-size or face-beauty setting is ever applied, and FaceBeautySetting keeps nothing.
 */
public class CameraStreamingSetting {
    public enum PREVIEW_SIZE_LEVEL {
        SMALL
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_16_9
    }

    public enum VIDEO_FILTER_TYPE {
        VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY
    }

    public static class FaceBeautySetting {
        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
        }
    }

    public CameraStreamingSetting setCameraId(int id) {
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setRecordingHint(boolean hint) {
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setResetTouchFocusDelayInMs(int ms) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE type) {
        return this;
    }
}
