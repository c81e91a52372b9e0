/*
 * Tap handler that flips controlsMode. From 2 it sets 1 and restarts the hide timer. From any
 * other value it runs prepareControlsMode and then sets 2. Either way the UI is refreshed
 * afterwards.
 */
package com.zalnotra.android.videosdk.controller;

import android.view.View;

final class ScreenModeClickListener implements View.OnClickListener {

    final LazPlayerController controller;

    ScreenModeClickListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.controlsMode == 2) {
            controller.controlsMode = 1;
            controller.restartHideTimer();
        } else {
            LazPlayerController.prepareControlsMode(controller);
            controller.controlsMode = 2;
        }
        controller.refreshUi();
        controller.getClass();
    }

}
