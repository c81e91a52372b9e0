/*
 * Wraps one LazHPVideoView and a remembered video id, exposing attach, play, pause and mute
 * operations, and forwards player status events to an optional callback through
 * HPVideoStatusListener. The constructor sets the view to loop, crop its cover and start muted.
 * Callers pass parameters with setVideoParams before start or resume, because both return early
 * while the stored id is null or empty. attachVideoView can move the same view from one container
 * to another.
 */
package com.zalnotra.android.component.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;

public class HPVideoPlayerDelegate {

    private LazHPVideoView videoView;
    private String videoId;
    /**
     * Package-private so HPVideoStatusListener reads it on every event; while it is null, events
     * are dropped.
     */
    HPVideoPlayerCallback playerCallback;

    /**
     * Only onComplete and onFirstFrameRendered must be implemented; the default onError(long)
     * forwards to onError(), so overriding the no-argument form covers both.
     */
    public interface HPVideoPlayerCallback {

        /** Playback started. */
        default void onPlayStart() {
        }

        /** The player failed with the given code; by default the same as onError(). */
        default void onError(long code) {
            onError();
        }

        default void onError() {
        }

        void onComplete();

        void onFirstFrameRendered();

        /** Playback started, paused, resumed, stopped or completed. */
        default void onStateChanged() {
        }
    }

    public HPVideoPlayerDelegate(Context pContext) {
        AppLogger.logInfo("HPVideoPlayerDelegate", "initVideoPlayer--");
        videoView = new LazHPVideoView(pContext);
        videoView.setLooping(true);
        videoView.setCoverScaleType(ImageView.ScaleType.CENTER_CROP);
        videoView.setMute(true);
        // The listener keeps a reference to this delegate, not to the callback, so a callback set
        // later still receives events.
        videoView.setVideoStatusListener(new HPVideoStatusListener(this));
    }

    public final void attachVideoView(FrameLayout wrapper) {
        AppLogger.logInfo("HPVideoPlayerDelegate", "attachVideoView--");
        if(wrapper == null)
            return;
        // Every existing child is removed, so the wrapper ends up holding only the video view.
        wrapper.removeAllViews();
        // A view can have only one parent, and addView throws IllegalStateException for a child
        // that still has one, so the view is detached from its previous container first.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        wrapper.setVisibility(View.VISIBLE);
        wrapper.addView(videoView, lp);
    }

    /** Same as attachVideoView. */
    public final void attachTo(FrameLayout wrapper) {
        attachVideoView(wrapper);
    }

    /** Gets the player ready for start(): a playback still running is stopped. */
    public final void prepare() {
        AppLogger.logInfo("HPVideoPlayerDelegate", "prepare--");
        // Pauses only when playing; the parameters and stored id stay as they are.
        if (videoView.isPlaying())
            videoView.pause();
    }

    public final void start() {
        AppLogger.logInfo("HPVideoPlayerDelegate", "start--");
        // An id is required; setVideoParams is the only place that sets it.
        if (TextUtils.isEmpty(videoId)) {
            AppLogger.logInfo("HPVideoPlayerDelegate", "video id is empty-return--");
            return;
        }
        // The pause comes first even when nothing is playing, so start always issues a pause
        // followed by a play request, unlike resume.
        videoView.pause();
        videoView.play();
    }

    public final boolean isMuted() {
        return videoView.isMuted();
    }

    public final boolean isPlaying() {
        return videoView.isPlaying();
    }

    public final void pause() {
        AppLogger.logInfo("HPVideoPlayerDelegate", "pause--");
        if (videoView.isPlaying())
            videoView.pause();
    }

    public final void release() {
        AppLogger.logInfo("HPVideoPlayerDelegate", "release--");
        videoView.release();
    }

    public void setLooping(boolean loop) {
        videoView.setLooping(loop);
    }

    public void setMute() {
        // Always mutes; unmute is the only way to turn sound back on.
        videoView.setMute(true);
    }

    public void setScaleType(int scaleType) {
        if (videoView != null) {
            videoView.setScaleType(scaleType);
        }
    }
    public String getVideoId() {
        return videoId;
    }

    public void setVideoParams(LazVideoViewParams params) {
        AppLogger.logInfo("HPVideoPlayerDelegate", "setVideoParams--");
        // Null params leave both the stored id and the view's parameters unchanged.
        if (params == null)
            return;
        // The id is kept here so start and resume can check it without querying the view.
        videoId = params.mVideoId;
        videoView.setVideoParams(params);
    }

    public void setVideoPlayerListener(HPVideoPlayerCallback callback) {
        playerCallback = callback;
    }

    public final void resume() {
        AppLogger.logInfo("HPVideoPlayerDelegate", "start--");
        if (TextUtils.isEmpty(videoId)) {
            AppLogger.logInfo("HPVideoPlayerDelegate", "video id is empty-return--");
            return;
        }
        // Plays only when not already playing, so a running playback is left alone.
        if (!videoView.isPlaying())
            videoView.play();
    }

    public final void unmute() {
        videoView.setMute(false);
    }

    /** Same as unmute. */
    public final void setUnmute() {
        unmute();
    }

    /** Same as isMuted. */
    public final boolean isMute() {
        return isMuted();
    }

    /** Same as unmute. */
    public final void unMute() {
        unmute();
    }
}
