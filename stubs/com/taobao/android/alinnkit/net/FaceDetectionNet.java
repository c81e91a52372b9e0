// Stands in for com.taobao.android.alinnkit.net.FaceDetectionNet of an outside SDK.
package com.taobao.android.alinnkit.net;

public interface FaceDetectionNet {

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_VIDEO,
        SCOPE_DETECT_MODE_VIDEO
    }

    /** What a face net is created for. */
    public static class FaceCreateConfig {
        public FaceDetectMode mode;
        public boolean supportSmile;
        public boolean supportAttribute;
        public boolean supportFace240Points;
    }

    /** No MNN engine here: preparing a face net always fails. */
    static void prepareFaceNet(android.content.Context context, FaceCreateConfig config, String authKey,
            com.taobao.android.alinnkit.intf.a_2<FaceDetectionNet> listener) {
        if (listener != null) {
            listener.onFailed(new UnsupportedOperationException("no MNN engine"));
        }
    }
    public static class FacePixelFormat {
        /** Grey (luma only) pixels. */
        public static final FacePixelFormat FACE_PIXEL_FORMAT_Y = new FacePixelFormat();
    }

    default com.taobao.android.alinnkit.entity.FaceDetectionReport[] inference(byte[] p0, int p1, int p2, int p3, int p4, int p5, String p6, boolean p7, Object p8) {
        return null;
    }

    /** Like inference, on a direct buffer of the given pixel format; no engine, so no faces. */
    default com.taobao.android.alinnkit.entity.FaceDetectionReport[] inferenceByteBuffer(java.nio.ByteBuffer data, FacePixelFormat format, int width, int height, int rotation, int p5, int p6, String flipType, boolean p8, Object p9) {
        return null;
    }

    static void prepareNet(android.content.Context p0, Object p1, String p2, Object p3) {
    }

    default void release() {
    }

    default void setSmoothThreshold(float p0) {
    }
}
