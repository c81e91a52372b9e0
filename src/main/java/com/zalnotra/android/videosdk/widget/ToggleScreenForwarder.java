/*
 * Blocks touch events on the inner video view of the owner when the player enters full screen, and
 * unblocks them when it returns to normal size.
 */
package com.zalnotra.android.videosdk.widget;

import com.taobao.taobaoavsdk.widget.extra.PlayerController;

final class ToggleScreenForwarder implements PlayerController.ToggleScreenListener {
    final LazVideoView videoView;

    ToggleScreenForwarder(LazVideoView lazVideoView) {
        super();
        this.videoView = lazVideoView;
    }

    @Override
    public final boolean toFullScreen() {
        // Each call sets the block flag outright, so repeated full-screen calls just apply true
        // again.
        this.videoView.videoView.blockTouchEvent(true);
        return false;
    }

    @Override
    public final boolean toNormalScreen() {
        this.videoView.videoView.blockTouchEvent(false);
        return false;
    }
}
