/*
 * Inflates the video control layout and forwards taps on its mute and play buttons to a listener
 * supplied by the caller. It returns a VideoControlView wrapping the inflated root and both
 * buttons, so the caller can attach the view and update its state.
 */
package com.alvavia.android.homepage.second.ya.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaldelio.android.R;

public final class VideoControlInflater {

  public static VideoControlView createView(
      final Context context,
      final VideoControlListener listener) {
    // Inflated without a parent, so the layout root's params are not applied until the caller adds
    // the view to a container.
    View view = LayoutInflater.from(context).inflate(R.layout.arise_2f_video_control, null, false);
    ImageView muteButton = (ImageView) view.findViewById(R.id.video_control_mute_btn);
    final ImageView playButton = (ImageView) view.findViewById(R.id.video_control_play_btn);
    muteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is captured and called on each tap, so it must be non-null.
        listener.onMuteClick();
      }
    });
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onPlayClick();
      }
    });
    return new VideoControlView(view, playButton, muteButton);
  }

  public interface VideoControlListener {

    void onMuteClick();

    void onPlayClick();
  }
}
