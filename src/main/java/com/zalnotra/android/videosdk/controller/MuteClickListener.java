/*
 * Mute button tap: flips the video view's mute state, refreshes the controller UI, restarts its
 * hide timer and reports the new state to the playback listener if one is set.
 */
package com.zalnotra.android.videosdk.controller;

import android.view.View;

final class MuteClickListener implements View.OnClickListener {

    final LazPlayerController controller;

    MuteClickListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        boolean old = controller.lazVideoView.getMuted();
        controller.lazVideoView.setMute(!old);
        controller.refreshUi();
        controller.restartHideTimer();
        if (controller.playbackListener != null) {
            controller.playbackListener.onMuteChanged(!old);
        }
    }

}
