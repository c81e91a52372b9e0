/*
 * A FrameLayout that inflates a layout holding the SDK's LazVideoView and forwards playback, mute,
 * scaling, token, parameter and listener calls to it. Every forwarding method checks the inner
 * view for null. If the layout lacks the hp_video_view id, each setter does nothing, and getters
 * return fallbacks: false for the flags, 0 for position, "" for the token, and -1 for duration and
 * size.
 */
package com.zalnotra.android.component.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.widget.IVideoView;
import com.zalnotra.android.videosdk.widget.LazVideoView;
import com.zaldelio.android.R;

public class LazHPVideoView extends FrameLayout {
    private LazVideoView videoView;

    public LazHPVideoView(Context context) {
        super(context, null, 0);
        // Inflating with this as root attaches the layout's views directly to this FrameLayout.
        View.inflate(getContext(), R.layout.laz_hp_video_view_layout, this);
        // Stays null if the inflated layout has no view with this id; every method below guards
        // for that.
        videoView = findViewById(R.id.hp_video_view);
    }

    public final boolean isMuted() {
        if (videoView != null) {
            return videoView.getMuted();
        }
        return false;
    }

    public final boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }

    public final void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public final void release() {
        if (videoView != null) {
            videoView.toString();
            videoView.release(true);
        }
    }

    public final void play() {
        if (videoView != null) {
            // Playback goes through requestPlay on the SDK view.
            videoView.requestPlay();
        }
    }

    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        // A missing inner view reports position 0, while duration and size report -1.
        return 0;
    }

    public LazVideoView getLazVideoView() {
        // May return null when the layout has no inner video view.
        return videoView;
    }

    public String getToken() {
        if (videoView != null) {
            return videoView.getToken();
        }
        return "";
    }

    public int getVideoDuration() {
        if (videoView != null) {
            return videoView.getVideoDuration();
        }
        // -1 stands for no inner view, so callers can tell it apart from a real duration.
        return -1;
    }

    public int getVideoHeight() {
        if (videoView != null) {
            return videoView.getVideoHeight();
        }
        return -1;
    }

    public int getVideoWidth() {
        if (videoView != null) {
            return videoView.getVideoWidth();
        }
        return -1;
    }


    public void setCoverScaleType(ImageView.ScaleType type) {
        if (videoView != null) {
            videoView.setCoverScaleType(type);
        }
    }

    public void setLooping(boolean loop) {
        if (videoView != null) {
            videoView.setLooping(loop);
        }
    }

    public void setMute(boolean mute) {
        if (videoView != null) {
            videoView.setMute(mute);
        }
    }

    public void setScaleType(int scaleType) {
        if (videoView != null) {
            videoView.setScaleType(scaleType);
        }
    }

    public void setToken(String token) {
        if (videoView != null) {
            videoView.setToken(token);
        }
    }

    public void setVideoParams(LazVideoViewParams params) {
        if (videoView != null) {
            videoView.setVideoParams(params);
        }
    }

    public void setVideoStatusListener(IVideoView.IOnVideoStatusListener listener) {
        if (videoView != null) {
            // Without an inner view the listener is never registered, so no status event reaches
            // HPVideoStatusListener.
            videoView.setOnVideoStatusListener(listener);
        }
    }
}
