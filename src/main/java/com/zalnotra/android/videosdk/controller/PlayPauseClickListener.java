/*
 * Click handler that calls the controller's toggleFullScreen on every tap and changes nothing
 * else.
 */
package com.zalnotra.android.videosdk.controller;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {

    final LazPlayerController controller;

    PlayPauseClickListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleFullScreen();
    }

}
