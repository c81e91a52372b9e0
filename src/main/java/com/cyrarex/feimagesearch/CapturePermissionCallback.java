package com.cyrarex.feimagesearch;

import com.cyrarex.feimagesearch.cip.sys.manager.CaptureStateManager;

/** Entering a camera-permission state: once granted, the camera starts (then the album permission is checked). */
final class CapturePermissionCallback implements CaptureStateManager.StateAction {

    private final FEISCaptureController controller;

    CapturePermissionCallback(FEISCaptureController controller, int unused) {
        this.controller = controller;
    }

    @Override
    public void onState(int state) {
        // Only the granted state acts. A denied or any other state does nothing here.
        if (state == CaptureStateManager.STATE_GRANTED) {
            FEISCaptureController.onCameraPermissionGranted(controller);
        }
    }
}
