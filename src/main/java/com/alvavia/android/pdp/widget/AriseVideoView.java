/*
 * Wraps a LazVideoView in a frame with a mute toggle and a play/pause status icon, and forwards
 * playback, listener and parameter calls to it. initView inflates the layout, sizes the video to
 * the screen width at a 1:1 ratio, and starts muted and paused. Clicks are ignored unless a named
 * switch is on; otherwise the video session runtime is initialised with VideoRuntimeConfig before
 * the mute or play/pause action runs. The status icon is refreshed by a posted task that reads
 * isPlaying, so it shows the state when the task runs, not when it was scheduled.
 */
package com.alvavia.android.pdp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videosdk.controller.LazPlayerController;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videosdk.widget.IVideoView;
import com.zalnotra.android.videosdk.widget.LazVideoView;
import com.zaldelio.android.R;

public class AriseVideoView extends FrameLayout implements View.OnClickListener {

  private AudioClickListener audioClickListener;
  /**
   * Optional; when it is null, a play/pause click only refreshes the icon.
   */
  private LazPlayerController playerController;
  private LazVideoView videoView;
  private TUrlImageView soundMuteImage;
  private TUrlImageView videoStatusImage;

  public AriseVideoView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    initView();
  }

  public final void initView() {
    inflate(getContext(), R.layout.arise_video_view_layout, this);
    videoView = findViewById(R.id.pdp_video_view);
    videoStatusImage = findViewById(R.id.video_status);
    videoStatusImage.setOnClickListener(this);
    setVideoRatio(1.0f);
    soundMuteImage = findViewById(R.id.sound_mute_img);
    soundMuteImage.setOnClickListener(this);
    if (soundMuteImage != null) {
      soundMuteImage.setVisibility(View.VISIBLE);
    }
    setMute(true);
    // Even with no delay the refresh is posted, so it runs after initView returns, when the pause
    // below has already been applied.
    setPlayStatus(0);
    this.videoView.getVideoView().pause();
  }

  @Override
  public void onClick(View v) {
    // 如果开关没有打开直接返回
    if (!ChameleonDimens.isSwitchOn("mrvandroid_avsdk_dynamic")) {
      return;
    }
    // The runtime is initialised on every accepted click, before the action, with a new
    // VideoRuntimeConfig supplying account, request and spm values.
    SessionRuntime.getInstance().init(LazGlobal.application, new VideoRuntimeConfig());

    int i = v.getId();
    if (i == R.id.sound_mute_img) {
      // The listener receives the new mute state. isMuted is read before setMute flips it, so a
      // muted view reports false.
      if (audioClickListener != null) {
        audioClickListener.onAudioClick(!isMuted());
      }
      setMute(!isMuted());
    } else if (i == R.id.video_status) {
      if (playerController != null) {
        playerController.togglePlayPause();
      }
      // The icon is read 300 ms after the toggle, so it shows the resulting state.
      setPlayStatus(300);
    }
  }

  /**
   * Passing true raises the mute icon's bottom margin from the 9dp dimension to the 46dp one. Any
   * failure, such as layout params that are not FrameLayout ones, is only logged.
   */
  public void setMuteBottomMargin(boolean flag) {
    try {
      int pxAdapt9 = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp);
      int marginBottom = pxAdapt9;
      if (flag) {
        marginBottom = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_46dp);
      }
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) soundMuteImage.getLayoutParams();
      layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, marginBottom);
      soundMuteImage.setLayoutParams(layoutParams);
    } catch (Exception e) {
      AppLogger.logDebug("PDPVideoView", UtTrackHelper.startBuilder("setMuteBottomMargin--").append(e.toString()).toString());
    }
  }

  /**
   * Returns false when there is no video view. The getters below fall back the same way, to a
   * position of 0, an empty token or a duration of -1.
   */
  public final boolean isMuted() {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      return videoView.getMuted();
    }

    return false;
  }

  public final boolean isPlaying() {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      return videoView.isPlaying();
    }

    return false;
  }

  public final void pausePlayback() {
    AppLogger.logDebug("ShortVideo", "pause--");
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.pause();
      // The icon refresh is posted 200 ms later, so it reads the paused state.
      setPlayStatus(200);
    }
  }

  public final void releasePlayer() {
    AppLogger.logDebug("ShortVideo", "release--");
    LazVideoView lazVideoView = this.videoView;
    if (lazVideoView != null) {
      lazVideoView.toString();
      lazVideoView.release(true);
    }
  }

  public final void startPlayback() {
    AppLogger.logDebug("ShortVideo", "start--");
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.requestPlay();
      // The icon refresh is posted with no delay, so it reads isPlaying only after this call has
      // returned.
      setPlayStatus(0);
    }
  }

  public int getCurrentPosition() {
    LazVideoView videoView = this.videoView;
    return videoView != null ? videoView.getCurrentPosition() : 0;
  }

  public LazVideoView getLazVideoView() {
    return this.videoView;
  }

  public String getToken() {
    LazVideoView lazVideoView = this.videoView;
    return lazVideoView != null ? lazVideoView.getToken() : "";
  }

  public int getVideoDuration() {
    LazVideoView videoView = this.videoView;
    return videoView != null ? videoView.getVideoDuration() : -1;
  }

  public void setAudioClickListener(AudioClickListener clickListener) {
    this.audioClickListener = clickListener;
  }

  public void setCompleted(boolean b) {
  }

  public void setLazPlayerController(LazPlayerController lazPlayerController) {
    this.playerController = lazPlayerController;
  }

  public void setLooping(boolean looping) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setLooping(looping);
    }
  }

  /**
   * The icon is switched even when there is no video view: the close icon when muted, the open
   * icon when not.
   */
  public void setMute(boolean mute) {
    soundMuteImage.setImageResource(mute ? R.drawable.arise_video_mute_close_icon : R.drawable.arise_video_mute_open_icon);
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setMute(mute);
    }
  }

  public void setOnCompletionListener(LazVideoView.OnCompletionListener onCompletionListener) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setOnCompletionListener(onCompletionListener);
    }

  }

  public void setOnInfoListener(LazVideoView.OnInfoListener onInfoListener) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setOnInfoListener(onInfoListener);
    }

  }

  /**
   * delay is in milliseconds. Each pending refresh calls isPlaying when it runs, so several of
   * them each show the state at their own time.
   */
  public void setPlayStatus(long delay) {
    videoStatusImage.postDelayed(new Runnable() {
      @Override
      public final void run() {
        videoStatusImage.setImageResource(isPlaying() ? R.drawable.arise_video_view_pause_icon : R.drawable.arise_video_view_play_icon);
      }
    }, delay);
  }

  public void setScaleType(int scaleType) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setScaleType(scaleType);
    }

  }

  public void setStarted(boolean started) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setStarted(started);
    }

  }

  public void setToken(String token) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setToken(token);
    }

  }

  public void setVideoParams(LazVideoViewParams videoViewParams) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setVideoParams(videoViewParams);
    }

  }

  /**
   * Width is the screen width and height is width divided by the ratio; a ratio of 0 or below
   * counts as 1. Example: 1080 px wide at ratio 0.75 gives 1440 px high. Unlike the forwarding
   * setters, this one requires videoView to be set.
   */
  public void setVideoRatio(float ratio) {
    int screenWidthPx = DimenUtils.getScreenWidth();
    float finalRatio = ratio;
    int screenHeightPx = 0;
    if (ratio <= 0) {
      finalRatio = 1;
    }
    screenHeightPx = (int) ((float) screenWidthPx / finalRatio);
    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
    layoutParams.width = screenWidthPx;
    layoutParams.height = screenHeightPx;
    videoView.setLayoutParams(layoutParams);

  }

  public void setVideoStatusListener(IVideoView.IOnVideoStatusListener iOnVideoStatusListener) {
    LazVideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.setOnVideoStatusListener(iOnVideoStatusListener);
    }

  }

  /**
   * Called with the mute state that the click is about to apply.
   */
  public interface AudioClickListener {
    void onAudioClick(boolean mute);
  }
}
