// Stand-in for the weex video's playback controls (com.taobao.taobaoavsdk.widget.extra.PlaybackController):
// no controls are drawn here (nothing plays); it keeps its listeners and a shown/hidden state.
package com.taobao.taobaoavsdk.widget.extra;

import android.content.Context;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

public class PlaybackController {

    public interface ProgressListener {
        void onPlayProgress(int progress);
    }

    public interface ScreenModeListener {
        boolean toFullScreen();

        boolean toNormalScreen();
    }

    private final TaoLiveVideoView videoView;
    private ProgressListener progressListener;
    private ScreenModeListener screenModeListener;
    private boolean shown;

    public PlaybackController(Context context, TaoLiveVideoView videoView) {
        this.videoView = videoView;
    }

    public void init() {
    }

    public void setPlayProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setScreenModeListener(ScreenModeListener listener) {
        screenModeListener = listener;
    }

    /** Reports the player's position (0 here: nothing plays). */
    public void updateState() {
        if (progressListener != null && videoView != null) {
            progressListener.onPlayProgress(videoView.getCurrentPosition());
        }
    }

    public void showControls() {
        shown = true;
    }

    public void hideControls() {
        shown = false;
    }
}
