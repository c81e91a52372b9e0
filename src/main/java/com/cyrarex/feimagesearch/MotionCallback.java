package com.cyrarex.feimagesearch;

import com.cyrarex.feimagesearch.adapter.ImageSearchLogger;
import com.cyrarex.feimagesearch.cip.capture.category.MotionListener;

/** The device-motion events of the capture page, noted in the log with the shown tab. */
final class MotionCallback implements MotionListener {

    private final FEISCaptureController controller;

    MotionCallback(FEISCaptureController controller) {
        this.controller = controller;
    }

    @Override
    public void onMoving() {
        // Only logged: the motion events do not change any capture state here.
        ImageSearchLogger.debug("FEISCaptureController", "device moving, tab " + controller.getCurrentComponentName());
    }

    @Override
    public void onStill() {
        ImageSearchLogger.debug("FEISCaptureController", "device still, tab " + controller.getCurrentComponentName());
    }
}
