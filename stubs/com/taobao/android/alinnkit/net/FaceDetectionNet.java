// Stands in for com.taobao.android.alinnkit.net.FaceDetectionNet of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.alinnkit.net;

public interface FaceDetectionNet {

    public static class FaceDetectMode {
    }
    public static class FacePixelFormat {
    }

    default com.taobao.android.alinnkit.entity.FaceDetectionReport[] inference(byte[] p0, int p1, int p2, int p3, int p4, int p5, String p6, boolean p7, Object p8) {
        return null;
    }

    static void prepareNet(android.content.Context p0, Object p1, String p2, Object p3) {
    }

    default void release() {
    }

    default void setSmoothThreshold(float p0) {
    }
}
