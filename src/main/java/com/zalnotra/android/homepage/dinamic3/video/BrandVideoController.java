package com.zalnotra.android.homepage.dinamic3.video;

import android.content.Context;
import android.view.View;

import com.alvavia.android.homepage.second.ya.controller.VideoControlInflater;
import com.alvavia.android.homepage.second.ya.controller.VideoControlView;
import com.zalnotra.android.component.video.HPVideoPlayerDelegate;

/**
 * Play and mute buttons over a brand video. The mute choice is kept in VideoPlaybackState for the
 * next pages.
 */
public class BrandVideoController {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    /** Told about the controller's events; the brand page needs none yet. */
    public interface BrandVideoControllerListener {
    }

    private final HPVideoPlayerDelegate player;
    private final BrandVideoControllerListener listener;
    private final VideoControlView controlView;

    public BrandVideoController(Context context, final HPVideoPlayerDelegate player, BrandVideoControllerListener listener) {
        this.player = player;
        this.listener = listener;
        this.controlView = VideoControlInflater.createView(context, new VideoControlInflater.VideoControlListener() {
            @Override
            public void onMuteClick() {
                // The player and the shared flag change together, so the next brand page starts
                // with the same sound choice.
                if (player.isMuted()) {
                    player.unmute();
                    VideoPlaybackState.muted = false;
                } else {
                    player.setMute();
                    VideoPlaybackState.muted = true;
                }
                // The buttons are redrawn from the player itself after each change.
                updateState();
            }

            @Override
            public void onPlayClick() {
                // Any tap on play marks the user active, whether it pauses or resumes.
                VideoPlaybackState.userActive = true;
                if (player.isPlaying()) {
                    player.pause();
                    // Remembered in the shared state so other pages of the pager see the pause.
                    VideoPlaybackState.paused = true;
                } else {
                    player.resume();
                    VideoPlaybackState.paused = false;
                }
                updateState();
            }
        });
        // The buttons match the player's state from the start, before any tap.
        updateState();
    }

    /** Shows the buttons for the player's current play and mute state. */
    public void updateState() {
        controlView.updateState(player.isPlaying(), player.isMuted());
    }

    public View getView() {
        return controlView.getRootView();
    }
}
