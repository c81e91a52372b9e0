/*
 * Tap handler for the back control: in full screen it leaves full screen and tells the playback
 * listener, otherwise it finishes the hosting activity.
 */
package com.zalnotra.android.videosdk.controller;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final LazPlayerController controller;

    BackClickListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.fullScreen) {
            controller.toggleFullScreen();
            if (controller.playbackListener != null) {
                controller.playbackListener.onExitFullscreen();
            }
        } else {
            // Any exception is swallowed, including a failed cast when the context is not an
            // Activity, so the tap then has no effect.
            try {
                ((Activity) controller.context).finish();
            } catch (Exception ignore) {
            }
        }
    }

}
