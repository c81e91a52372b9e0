/*
 * Logs every info action from the video view. For action 1001 it sends the start broadcast and,
 * outside full screen, switches the controller to controls mode 2.
 */
package com.alvavia.android.pdp.business.video;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.videosdk.widget.LazVideoView;

final class PlayerInfoListener implements LazVideoView.OnInfoListener {
    final LazVideoPlayerDelegate delegate;

    @Override
    public final void onInfo2(int action) {
        LoginUtils.logInfo("action:" + action);
        // Any other action code is only logged.
        if (action == 1001) {
            delegate.sendStartBroadcast();
            if (!delegate.playerController.isFullScreen()) {
                delegate.playerController.getClass();
                delegate.playerController.setControlsMode(2);
            }
        }
    }

    PlayerInfoListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
