/*
 * Defines the operations a Weex video element drives on a player view: source, scale, loop,
 * autoplay, volume, mute, seek, controls, poster and teardown. Status changes come back through
 * IOnVideoStatusListener. Subclasses supply every operation except setPlayStatus, which is built
 * on play and pause.
 */
package com.taobao.tbliveweexvideo;

import android.view.View;

public abstract class AbsVideoView {

    public abstract View getView();

    public abstract void setScale(String scale);

    public abstract void setLoop(boolean loop);

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract void setVolume(float volume);

    /**
     * Matching is exact and case-sensitive. Strings other than "pause" and "play", and null,
     * change nothing.
     */
    public void setPlayStatus(String status) {
        if ("pause".equals(status)) {
            pause();
        } else if ("play".equals(status)) {
            play();
        }
    }

    public abstract void setSrc(String src);

    public abstract boolean isPlaying();

    public abstract void play();

    public abstract void pause();

    public abstract void setControls(boolean show);

    public abstract void setMuted(boolean muted);

    public abstract boolean getMuted();

    public abstract void setCurrentTime(long progress);

    public abstract void setOnVideoStatusListener(IOnVideoStatusListener listener);

    public abstract void setLandscape(boolean landscape);

    public abstract long getCurrentTime();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void destroy();

    public abstract void setPoster(String posterSrc);

    public interface IOnVideoStatusListener {
        void onStart();
        void onPause();
        void onStalled();
        void onBufferEnd();
        /**
         * NormalVideoView passes the play position here in whole seconds.
         */
        void onTimeUpdate(long duration);
        void onComplete();
        void onError(long error);
        void onFirstFrameRendered();
        void onPrepared();
    }

}
