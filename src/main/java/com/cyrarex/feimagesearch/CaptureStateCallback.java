package com.cyrarex.feimagesearch;

import com.cyrarex.feimagesearch.cip.sys.manager.CaptureStateManager;

/** Leaving a camera-permission state: when a granted permission is gone, the page closes. */
final class CaptureStateCallback implements CaptureStateManager.StateAction {

    private final FEISCaptureController controller;

    CaptureStateCallback(FEISCaptureController controller) {
        this.controller = controller;
    }

    @Override
    public void onState(int state) {
        // Leaving the granted state means the permission went away while the page was open, so
        // capture ends.
        if (state == CaptureStateManager.STATE_GRANTED) {
            FEISCaptureController.finishCapture(controller);
        }
    }
}
