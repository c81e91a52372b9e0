package com.cyrarex.feimagesearch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalnotra.core.utils.ContextProvider;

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
        // written at once: putBoolean commits later on the IO thread, and onCreate reads it next
        ContextProvider.INSTANCE.getSharedPreferences("whitelabel_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("FIRST_IMAGE_SEARCH", false).apply();
        // These three run in lifecycle order because the activity has already passed onStart and
        // onResume while the guide was shown.
        controller.onCreate(savedInstanceState);
        controller.onStart();
        controller.onResume();
    }
}
