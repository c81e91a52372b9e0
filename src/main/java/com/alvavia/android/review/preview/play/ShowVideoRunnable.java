/*
 * Runs on the UI handler after PlayReadyCallback's install success, setting up the video SDK
 * session and then starting playback in the stored container.
 */
package com.alvavia.android.review.preview.play;

import android.view.ViewGroup;

import com.alvavia.android.review.preview.model.entity.ReviewMediaEntity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

final class ShowVideoRunnable implements Runnable {
    final PlayReadyCallback playReadyCallback;
    ShowVideoRunnable(PlayReadyCallback callback) {
        this.playReadyCallback = callback;
    }

    @Override
    public final void run() {
        // The session is set up first, before playInGroup creates any LazVideoView; a null group
        // or entity skips playback, but the init still runs.
        SessionRuntime.getInstance().init(LazGlobal.application, new VideoRuntimeConfig());
        if (playReadyCallback.group != null && playReadyCallback.entity != null) {
            playReadyCallback.manager.playInGroup(playReadyCallback.group, playReadyCallback.entity);
        }
    }
}
