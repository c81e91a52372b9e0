/*
 * Passes each progress tick from the player on to the status listener of the owning view.
 */
package com.zalnotra.android.videosdk.widget;

import com.taobao.taobaoavsdk.widget.extra.PlayerController;

final class PlayProgressForwarder implements PlayerController.PlayProgressListener {
    final LazVideoView videoView;

    PlayProgressForwarder(LazVideoView lazVideoView) {
        super();
        this.videoView = lazVideoView;
    }

    @Override
    public final void onPlayProgress(int progress) {
        // If no status listener is set, the tick is dropped and nothing else runs.
        if (this.videoView.statusListener != null) {
            IVideoView.IOnVideoStatusListener listener = this.videoView.statusListener;
            progress /= 1000;
            listener.onPlayProgress();
        }
    }
}
