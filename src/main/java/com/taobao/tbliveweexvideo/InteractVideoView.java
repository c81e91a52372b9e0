/*
 * Satisfies the AbsVideoView contract without a player. Every setter and action has an empty body,
 * and every getter returns a fixed null, false or 0. The constructor ignores its Context, so an
 * instance keeps no state.
 */
package com.taobao.tbliveweexvideo;

import android.content.Context;
import android.view.View;

public class InteractVideoView extends AbsVideoView {

    /**
     * The context is not stored, so nothing here can create a view later.
     */
    public InteractVideoView(Context context) {

    }

    @Override
    public View getView() {
        // Callers get no view to place in a layout.
        return null;
    }

    @Override
    public void setScale(String scale) {

    }

    @Override
    public void setLoop(boolean loop) {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void setSrc(String src) {

    }

    @Override
    public boolean isPlaying() {
        // Always false, so the status is reported as not playing whatever calls came before.
        return false;
    }

    /**
     * The inherited setPlayStatus routes "play" and "pause" to these empty methods, so they have
     * no effect.
     */
    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void setControls(boolean show) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public boolean getMuted() {
        return false;
    }

    @Override
    public void setCurrentTime(long progress) {

    }

    @Override
    public void setOnVideoStatusListener(IOnVideoStatusListener listener) {

    }

    @Override
    public void setLandscape(boolean landscape) {

    }

    @Override
    public long getCurrentTime() {
        // The position is always reported as 0 seconds.
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setPoster(String posterSrc) {

    }
}
