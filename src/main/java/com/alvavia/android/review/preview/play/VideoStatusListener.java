/*
 * Hides the loading bar that playInGroup places over a new video as soon as the player reports
 * that it has started or sends a time update. The other status events are ignored, so the bar
 * stays visible after an error.
 */
package com.alvavia.android.review.preview.play;

import android.view.View;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.videosdk.widget.IVideoView;

final class VideoStatusListener implements IVideoView.IOnVideoStatusListener {
    final LazLoadingBar bar;
    VideoStatusListener(LazLoadingBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onTimeUpdate(long cachedPosition) {
        // Whichever of onStart or onTimeUpdate fires first hides the bar; later calls repeat the
        // same steps.
        if (null != bar) {
            bar.setVisibility(View.GONE);
            bar.b();
        }
    }


    @Override
    public final void onStop() {
    }

    @Override
    public final void onStart() {
        if (null != bar) {
            bar.setVisibility(View.GONE);
            bar.b();
        }
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onPlayProgress() {
    }


    @Override
    public final void onPause() {
    }

    @Override
    public final void onFirstFrameRendered() {
    }


    @Override
    public final void onComplete() {
    }

}
