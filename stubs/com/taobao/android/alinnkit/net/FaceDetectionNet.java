package com.taobao.android.alinnkit.net;

// Stands in for com.taobao.android.alinnkit.net.FaceDetectionNet of an outside SDK, which the first commit uses but does not hold.
public interface FaceDetectionNet {

    public static class FaceDetectMode {
    }
    public static class FacePixelFormat {
    }

    default void release() {
    }

    default void setSmoothThreshold(float p0) {
    }
}
