/*
 * Adapts the platform Camera.AutoFocusCallback to a CameraClient.AutoFocusListener. It forwards
 * the success flag but reports the Camera1 given at construction instead of the raw
 * android.hardware.Camera.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;

import com.taobao.tixel.api.android.camera.CameraClient;

final class FocusCallbackAdapter implements Camera.AutoFocusCallback {
    private final Camera1 camera1;
    private final CameraClient.AutoFocusListener callback;

    FocusCallbackAdapter(final Camera1 camera1, final CameraClient.AutoFocusListener listener) {
        this.camera1 = camera1;
        this.callback = listener;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        callback.onAutoFocus(success, camera1);
    }
}
