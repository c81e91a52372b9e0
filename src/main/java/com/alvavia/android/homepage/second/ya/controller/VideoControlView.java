/*
 * Holds the root view and the two buttons built by VideoControlInflater, and redraws them from
 * play and mute flags.
 */
package com.alvavia.android.homepage.second.ya.controller;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.zaldelio.android.R;

public final class VideoControlView {

  private final View rootView;
  private final ImageView playButton;
  private final ImageView muteButton;

  /**
   * While playing, the play button is hidden; otherwise it is shown. The mute button is made
   * visible on every call.
   */
  public final void updateState(boolean isPlay, boolean isMute) {
    if (isPlay) {
      this.playButton.setVisibility(View.GONE);
    } else {
      this.playButton.setVisibility(View.VISIBLE);
    }

    this.muteButton.setVisibility(View.VISIBLE);
  // The mute icon follows isMute. getDrawable with a theme argument needs API 21 or later, and
  // null applies no theme.
  if (isMute) {
    this.muteButton.setImageDrawable(this.muteButton.getResources().getDrawable(
          R.drawable.arise_brand_video_mute, null));
    } else {
      this.muteButton.setImageDrawable(this.muteButton.getResources().getDrawable(
          R.drawable.arise_brand_video_unmute, null));
    }
  }

  public final View getRootView() {
    return this.rootView;
  }

  public VideoControlView(View rootView, ImageView playButton, ImageView muteButton) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.muteButton = muteButton;
  }
}
