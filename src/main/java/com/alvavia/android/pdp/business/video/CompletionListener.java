/*
 * Listens for the end of playback on the video view. It logs the event and resets the view's play
 * status to 0 through the delegate it shares with the other listeners.
 */
package com.alvavia.android.pdp.business.video;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.videosdk.widget.LazVideoView;

final class CompletionListener implements LazVideoView.OnCompletionListener {
    final LazVideoPlayerDelegate delegate;

    @Override
    public final void onCompletion() {
        if (!delegate.playerController.isFullScreen()) {
            if (delegate.playerController.isCasting())
                delegate.getClass();
        }
        LoginUtils.logInfo("onCompletion:");
        delegate.videoView.setPlayStatus(0);
    }

    CompletionListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
