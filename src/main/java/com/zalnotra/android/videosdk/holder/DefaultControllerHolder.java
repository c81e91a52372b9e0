/*
 * Fills the holder from an inflated controller layout. The constructor assigns the bundled vs_
 * drawables to the states and looks up each view by its video_controller_ id under the given root.
 * The root is kept so callers can reach it through getRootView.
 */
package com.zalnotra.android.videosdk.holder;

import android.view.View;

import com.zaldelio.android.R;

public final class DefaultControllerHolder extends ControllerHolder {

    private View rootView;

    public View getRootView() {
        return rootView;
    }

    public DefaultControllerHolder(View rootView) {
        this.pauseResId = R.drawable.vs_pause;
        this.startResId = R.drawable.vs_play;
        // The stop and start states share the play icon.
        this.stopResId = R.drawable.vs_play;
        this.errorResId = R.drawable.vs_error;
        this.fullscreenResId = R.drawable.vs_enter_full_screen;
        this.unFullscreenResId = R.drawable.vs_exit_full_screen;
        // muteResId takes the sound-enabled drawable and unmuteResId the sound-disabled one.
        this.muteResId = R.drawable.vs_sound_enable;
        this.unmuteResId = R.drawable.vs_sound_disable;

        this.rootView = rootView;
        // findViewById returns null for an id that is not in rootView's hierarchy, so a layout
        // lacking one of these ids leaves that field null.
        this.controllerLayout = rootView.findViewById(R.id.video_controller_layout);
        this.controllerBottom = rootView.findViewById(R.id.video_controller_bottom);
        this.controllerTop = rootView.findViewById(R.id.video_controller_top);
        this.playOrPauseButton = rootView.findViewById(R.id.video_controller_play_btn);
        this.currentTimeTv = rootView.findViewById(R.id.video_controller_current_time);
        this.totalTimeTv = rootView.findViewById(R.id.video_controller_total_time);
        this.seekBar = rootView.findViewById(R.id.video_controller_seekBar);
        this.progressBarBottom = rootView.findViewById(R.id.video_controller_progressBar_bottom);
        this.toggleScreenButton = rootView.findViewById(R.id.video_controller_fullscreen);
        this.back = rootView.findViewById(R.id.video_controller_back);
        this.mute = rootView.findViewById(R.id.video_controller_mute);
        this.loadingBar = rootView.findViewById(R.id.video_controller_loading_bar);
    }
}
