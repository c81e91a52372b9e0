package com.cyrarex.feimagesearch;

import android.os.Bundle;
import android.view.View;

import com.zalnotra.core.utils.SharedPrefHelper;

/**
 * The "start" button of the first-launch guide: the guide is not shown again, and the capture
 * page is built in its place (the page is already started and resumed, so those steps run too).
 */
final class JumpGuideListener implements View.OnClickListener {

    private final FEISCaptureController controller;
    private final Bundle savedInstanceState;

    JumpGuideListener(FEISCaptureController controller, Bundle savedInstanceState) {
        this.controller = controller;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onClick(View v) {
        SharedPrefHelper.putBoolean("FIRST_IMAGE_SEARCH", false);
        controller.onCreate(savedInstanceState);
        controller.onStart();
        controller.onResume();
    }
}
