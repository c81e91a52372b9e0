package com.cyrarex.feimagesearch;

import android.view.View;

/** The close button of the first-launch guide: leaves the page. */
final class CloseGuideListener implements View.OnClickListener {

    private final FEISCaptureController controller;

    CloseGuideListener(FEISCaptureController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Ends the page instead of building the capture view behind the guide.
        FEISCaptureController.finishCapture(controller);
    }
}
