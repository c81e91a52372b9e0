/*
 * Toggle listener that attachVideoView registers on the player controller. It reads the view's
 * playing state and changes no delegate or view state.
 */
package com.alvavia.android.pdp.business.video;

import com.zalnotra.android.videosdk.controller.LazPlayerController;

final class PlayStateListener implements LazPlayerController.ToggleListener {
    final LazVideoPlayerDelegate delegate;
    @Override
    public final void onToggle() {
        if (!delegate.videoView.isPlaying()){
            delegate.getClass();
        }
    }

    PlayStateListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
