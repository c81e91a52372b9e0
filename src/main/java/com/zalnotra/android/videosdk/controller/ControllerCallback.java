/*
 * Listener methods for mute toggles, leaving full screen and changes in the playing state.
 */
package com.zalnotra.android.videosdk.controller;

public interface ControllerCallback {

    void onMuteChanged(boolean isMute);

    void onExitFullscreen();

    void onPlayingChanged(boolean isPlay);

}
