// Stands in for com.taobao.android.pissarro.util.CameraUtils of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.util;

public class CameraUtils {
    public CameraUtils() {
    }

    public static void deliverImages(android.content.Intent p0, java.util.List p1) {
    }

    public static void saveImageToGallery(android.content.Intent p0, String p1) {
    }
}
