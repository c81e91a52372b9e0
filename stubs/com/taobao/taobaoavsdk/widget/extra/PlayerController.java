// Stand-in for the video view's on-screen controller (com.taobao.taobaoavsdk.widget.extra.PlayerController):
// no controls are drawn here (nothing plays); it keeps its listeners and a shown/hidden state.
package com.taobao.taobaoavsdk.widget.extra;

import android.content.Context;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

public class PlayerController {

    public interface PlayProgressListener {
        void onPlayProgress(int progress);
    }

    public interface ToggleScreenListener {
        boolean toFullScreen();

        boolean toNormalScreen();
    }

    private final TaoLiveVideoView videoView;
    private PlayProgressListener progressListener;
    private ToggleScreenListener toggleScreenListener;
    private boolean defaultHolder;
    private boolean shown;

    public PlayerController(Context context, TaoLiveVideoView videoView) {
        this.videoView = videoView;
    }

    public void setDefaultControllerHolder() {
        defaultHolder = true;
    }

    public void setPlayProgressListener(PlayProgressListener listener) {
        progressListener = listener;
    }

    public void setToggleScreenListener(ToggleScreenListener listener) {
        toggleScreenListener = listener;
    }

    /** Refreshes the controls from the player (obfuscated name kept); nothing plays, so progress is 0. */
    public void p() {
        if (progressListener != null && videoView != null) {
            progressListener.onPlayProgress(videoView.getCurrentPosition());
        }
    }

    /** Shows the controls (obfuscated name kept). */
    public void l() {
        shown = true;
    }

    /** Hides the controls (obfuscated name kept). */
    public void g() {
        shown = false;
    }
}
