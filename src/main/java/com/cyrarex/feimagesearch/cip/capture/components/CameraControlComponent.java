package com.cyrarex.feimagesearch.cip.capture.components;

import android.app.Activity;

import com.cyrarex.feimagesearch.cip.camera.FEISCameraRenderer;

/** The camera controls of the capture page; a tab switch puts the camera back to the rear one. */
public class CameraControlComponent {

    private final Activity activity;
    private final FEISCameraRenderer renderer;

    public CameraControlComponent(Activity activity, FEISCameraRenderer renderer) {
        this.activity = activity;
        this.renderer = renderer;
    }

    public void reset() {
        // Switches only when the front camera is active, so calling reset twice still leaves the
        // back camera on.
        if (renderer != null && !renderer.isBackCamera()) {
            renderer.switchCamera();
        }
    }
}
