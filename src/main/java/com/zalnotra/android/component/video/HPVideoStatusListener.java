/*
 * Turns the video SDK's status events into calls on the delegate's HPVideoPlayerCallback, reading
 * playerCallback at each event, so a callback set or cleared later takes effect at once.
 * Completion, start, pause, resume and stop each also fire onStateChanged. Prepare, progress and
 * time updates are ignored.
 */
package com.zalnotra.android.component.video;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.videosdk.widget.IVideoView;

final class HPVideoStatusListener implements IVideoView.IOnVideoStatusListener {

    final HPVideoPlayerDelegate delegate;

    HPVideoStatusListener(HPVideoPlayerDelegate pDelegate) {
        delegate = pDelegate;
    }

    @Override
    public final void onComplete() {
        if (delegate.playerCallback != null) {
            delegate.playerCallback.onComplete();
            // onStateChanged comes after onComplete, so the callback learns of the completion
            // before the generic change notice.
            delegate.playerCallback.onStateChanged();
        }
    }

    @Override
    public final void onError() {
        AppLogger.logError("HPVideoPlayerDelegate", "player on error");
        if (delegate.playerCallback != null) {
            // Only the no-argument onError is called here, so an override of onError(long) alone
            // receives nothing from this listener.
            delegate.playerCallback.onError();
        }
    }

    @Override
    public final void onFirstFrameRendered() {
        AppLogger.logInfo("HPVideoPlayerDelegate", "player on first frame render");
        if (delegate.playerCallback != null) {
            // Forwarded without any state-change notice.
            delegate.playerCallback.onFirstFrameRendered();
        }
    }

    @Override
    public final void onPause() {
        if (delegate.playerCallback != null) {
            delegate.playerCallback.onStateChanged();
        }
    }

    @Override
    public final void onPrepared() {

    }

    @Override
    public final void onPlayProgress() {

    }

    @Override
    public final void onTimeUpdate(long sec) {
    }

    public final void onResume() {
        if (delegate.playerCallback != null) {
            delegate.playerCallback.onStateChanged();
        }
    }

    @Override
    public final void onStart() {
        AppLogger.logInfo("HPVideoPlayerDelegate", "player on start");
        if (delegate.playerCallback != null) {
            // onPlayStart runs before onStateChanged, so state checks made in onStateChanged see a
            // playback that has already begun.
            delegate.playerCallback.onPlayStart();
            delegate.playerCallback.onStateChanged();
        }
    }

    @Override
    public final void onStop() {
        if (delegate.playerCallback != null) {
            delegate.playerCallback.onStateChanged();
        }
    }
}
