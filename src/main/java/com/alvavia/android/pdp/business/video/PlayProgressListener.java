/*
 * On each progress tick, repeats the popup pause and sets the view's play status from the time
 * remaining: 0 when more than 1500 remains, otherwise the remaining time plus 500.
 */
package com.alvavia.android.pdp.business.video;

import com.zalnotra.android.videosdk.controller.LazPlayerController;

final class PlayProgressListener implements LazPlayerController.ProgressListener {
    final LazVideoPlayerDelegate delegate;
    @Override
    public final void onPlayProgress(int completedTime) {
        if (delegate.popupShowing){
            delegate.pauseOnPopup();
        }
        long remainTime = (long) delegate.videoView.getVideoDuration() - completedTime;
        // Example: duration 10000 and completed 9000 leave 1000, so the status is 1500. Completed
        // 8000 leaves 2000, so the status is 0.
        if (remainTime <= 1500) {
            delegate.videoView.setPlayStatus(remainTime + 500);
        } else {
            delegate.videoView.setPlayStatus(0L);
        }
    }

    PlayProgressListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
