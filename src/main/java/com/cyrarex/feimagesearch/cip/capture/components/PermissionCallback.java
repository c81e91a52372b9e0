package com.cyrarex.feimagesearch.cip.capture.components;

import com.cyrarex.feimagesearch.cip.camera.FEISCameraRenderer;

/** Runs once the camera permission asked from the header is granted: the camera starts. */
final class PermissionCallback implements Runnable {

    private final CaptureHeaderComponent header;

    PermissionCallback(CaptureHeaderComponent header, int unused) {
        this.header = header;
    }

    @Override
    public void run() {
        // The denied panel is hidden first, so it goes away even when there is no renderer to
        // start.
        header.hidePermissionDenied();
        FEISCameraRenderer renderer = header.getRendererFragment();
        if (renderer != null) {
            renderer.setupCamera();
        }
    }
}
