/*
 * Declares four static camera helpers. Each returns a fixed value: 0 from the two int methods,
 * null for the preview size and false from hasCamera.
 */
package com.zalnotra.android.weex.utils;

public class CameraUtils {

    public static int getCameraId(int p0) {
        return 0;
    }

    public static int getDisplayOrientation(int p0, android.content.Context p1) {
        return 0;
    }

    public static android.hardware.Camera.Size getOptimalPreviewSize(boolean p0, java.util.List p1, java.util.List p2, int p3, int p4) {
        return null;
    }

    public static boolean hasCamera(android.content.Context p0) {
        return false;
    }
}
