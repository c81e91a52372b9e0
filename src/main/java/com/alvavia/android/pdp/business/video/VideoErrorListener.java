/*
 * On a player error from the controller, posts alarm event 1012 carrying the delegate's video id.
 * bindVideoParams sets that id, and it is null if no params were bound.
 */
package com.alvavia.android.pdp.business.video;

import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.videosdk.controller.LazPlayerController;

final class VideoErrorListener implements LazPlayerController.PlayerErrorListener {
    final LazVideoPlayerDelegate delegate;
    @Override
    public final void onError() {
        if (!delegate.playerController.isFullScreen()) {
            delegate.playerController.getClass();
        }
        LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1012);
        event.putArg("videoId", delegate.getVideoId());
        EventCenter2.getInstance().post(event);
    }

    VideoErrorListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
