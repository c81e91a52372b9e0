/*
 * Callback for camera open and for camera configuration with a width and height.
 */
package com.zalnotra.android.videoproduction;

import android.hardware.Camera;

public interface TPCameraCallback {
    void onCameraOpen();
    void onCameraConfigure(Camera camera, int width, int height);
}
