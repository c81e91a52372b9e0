/*
 * Click handler that calls the controller's togglePlayPause on every tap and does nothing else.
 */
package com.zalnotra.android.videosdk.controller;

import android.view.View;

final class ShowControllerClickListener implements View.OnClickListener {

    final LazPlayerController controller;

    ShowControllerClickListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.togglePlayPause();
    }

}
