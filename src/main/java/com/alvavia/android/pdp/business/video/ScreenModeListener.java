/*
 * Reacts to the controller changing screen mode. Full screen turns on click-to-pause, the top bar
 * and the play button. Normal screen turns them off, queues the window-restore and paused-controls
 * messages on the delegate's handler, reapplies mute, resets the play status and posts tracking
 * event 908.
 */
package com.alvavia.android.pdp.business.video;

import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.videosdk.controller.LazPlayerController;

final class ScreenModeListener implements LazPlayerController.ScreenListener {
    final LazVideoPlayerDelegate delegate;

    @Override
    public final void toFullScreen() {
        delegate.playerController.setClickToPauseEnabled(true);
        delegate.playerController.setTopControllerVisible(true);
        delegate.playerController.setPlayButtonVisible(true);
    }

    @Override
    public final void toNormalScreen() {
        // The literal messages 3 and 2 below match MSG_EXIT_FULLSCREEN and MSG_VIDEO_PAUSE in the
        // delegate, so the work runs later on the main thread.
        delegate.playerController.setClickToPauseEnabled(false);
        delegate.playerController.setTopControllerVisible(false);
        delegate.playerController.setPlayButtonVisible(false);
        // restore the window after leaving full screen
        delegate.handler.sendEmptyMessage(3);
        // Pushes the view's own current mute state back through the delegate after the mode
        // change.
        delegate.setMute(delegate.videoView.isMuted());
        if (!delegate.videoView.isPlaying()) {
            // show the paused controls
            delegate.handler.sendEmptyMessage(2);
        }
        delegate.videoView.setPlayStatus(0L);
        delegate.playerController.getClass();

        EventCenter2.getInstance().post(TrackingEvent.ofTypeForSection(908, delegate.sectionModel));
    }

    ScreenModeListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
