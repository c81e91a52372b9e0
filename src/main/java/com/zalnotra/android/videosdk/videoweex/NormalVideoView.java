/*
 * Implements IVideoView around a PlayerController: setControls builds the controller lazily on the
 * first show request and keeps it for later calls, and the controller's progress events are
 * relayed to the listener registered through setOnVideoStatusListener.
 */
package com.zalnotra.android.videosdk.videoweex;

import android.view.View;

import com.zalnotra.android.videosdk.widget.IVideoView;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;

public class NormalVideoView implements IVideoView {

    private PlayerController playerController;
    /**
     * Null until setOnVideoStatusListener is called; callbacks check it before use.
     */
    private IOnVideoStatusListener statusListener;

    @Override
    public void setCurrentTime(long sec) {
        throw null;
    }

    @Override
    public long getCurrentTime() {
        throw null;
    }

    @Override
    public void setVolume(float volume) {
        throw null;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        throw null;
    }

    private boolean muted;

    @Override
    public boolean getMuted() {
        return muted;
    }

    @Override
    public void setScale(String scaleRatio) {
        throw null;
    }

    @Override
    public void setControls(boolean bShow) {
        if (bShow) {
            // The controller is created only once; later show requests reuse it, so the listeners
            // below are attached a single time.
            if (playerController == null) {
                playerController = new PlayerController(null, null);
                playerController.setDefaultControllerHolder();
                playerController.setPlayProgressListener(new PlayerController.PlayProgressListener() {
                    @Override
                    public void onPlayProgress(int i) {
                        // Progress can arrive before a listener is registered, so the event is
                        // dropped in that case; the progress value itself is not passed on.
                        if (statusListener != null) {
                            statusListener.onPlayProgress();
                        }

                    }
                });
                playerController.setToggleScreenListener(new PlayerController.ToggleScreenListener() {
                    @Override
                    public boolean toNormalScreen() {
                        throw null;
                    }

                    @Override
                    public boolean toFullScreen() {
                        throw null;
                    }
                });
            }
            // These calls run on every show request, whether the controller is new or reused.
            playerController.p();
            playerController.l();

        } else {
            // A hide request before any show request finds no controller and does nothing.
            if (playerController != null) {
                playerController.g();
            }

        }
    }

    @Override
    public void setLoop(boolean loop) {
        throw null;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    public void setPoster(String posterUrl) {

    }

    @Override
    public void setLandscape(boolean landscape) {

    }

    @Override
    public void setBusinessId(String businessId) {

    }

    @Override
    public void setSpm(String spm) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setOnVideoStatusListener(IOnVideoStatusListener listener) {
        // Replaces any earlier listener; the progress relay reads this field when each event
        // fires, so a later registration takes effect for an existing controller.
        this.statusListener = listener;
    }

    @Override
    public void setSrc(String src) {
        throw null;
    }

    @Override
    public int getVideoHeight() {
        throw null;
    }

    @Override
    public int getVideoWidth() {
        throw null;
    }
}
