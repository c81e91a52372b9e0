/*
 * Declares the player surface the SDK drives: setters for playback, display and tracking
 * properties, a View accessor, and a status listener through which playback events come back.
 */
package com.zalnotra.android.videosdk.widget;

import android.view.View;

public interface IVideoView {

    void setCurrentTime(long sec);
    long getCurrentTime();
    void setVolume(float volume);
    void setMuted(boolean muted);
    boolean getMuted();
    void setScale(String scaleRatio);
    void setControls(boolean bShow);
    void setLoop(boolean loop);
    void setAutoPlay(boolean autoPlay);
    void setLandscape(boolean landscape);


    // property 设置
    void setBusinessId(String businessId);
    void setSpm(String spm);
    void setSrc(String src);


    // get view
    View getView();

    // event 监听
    void setOnVideoStatusListener(IOnVideoStatusListener listener);

    int getVideoHeight();
    int getVideoWidth();

    /**
     * Implementations must supply every callback except the two buffering ones, which default to
     * doing nothing.
     */
    interface IOnVideoStatusListener {
        void onError();
        void onStop();
        void onTimeUpdate(long sec);
        void onPlayProgress();

        void onPrepared();
        void onFirstFrameRendered();
        void onStart();
        void onPause();
        void onComplete();

        /** Player info 701 / 702: buffering started / ended; most listeners ignore them. */
        default void onBufferingStart() {}
        default void onBufferingEnd() {}
    }

}
