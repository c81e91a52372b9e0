/*
 * Plays a content card's video inline and reports exposure and mute toggles. onAttach builds a
 * looping player with the card's cover image and overlays play and mute controls. It shows a
 * loading animation and posts DeferredTaskRunnable type 0, which calls initVideoSdk later.
 * initVideoSdk makes sure the video SDK feature is installed and its runtime initialised, then
 * starts the player or only syncs the controls. onDetach releases the player and sets it to null,
 * and every callback checks for that null.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.bean.CardExtendItem;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.homepage.second.ya.controller.VideoControlInflater;
import com.alvavia.android.homepage.second.ya.controller.VideoControlInflater.VideoControlListener;
import com.alvavia.android.homepage.second.ya.controller.VideoControlView;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.video.HPVideoItem;
import com.zalnotra.android.component.video.HPVideoPlayerDelegate;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class VideoContentViewHolder extends NewContentViewHolder {
  /**
   * The player is null before onAttach, when the card has no videoId, and after onDetach.
   */
  private HPVideoPlayerDelegate videoPlayer;
  private VideoControlView videoController;
  private VideoControlListener controllerListener;

  @Override
  public final void onAttach() {
    super.onAttach();
    String videoId = cardItem.videoId;
    // Without a videoId no player or controls are created, so every later callback returns early
    // on the null player.
    if (TextUtils.isEmpty(videoId)) {
      return;
    }
    HPVideoItem videoParams = new HPVideoItem();
    videoParams.videoId = videoId;
    JSONArray imgArray = cardItem.imgArray;
    if (imgArray != null && !imgArray.isEmpty()) {
      String imgUrl = imgArray.getString(0);
      if (!TextUtils.isEmpty(imgUrl)) {
        videoParams.coverImageUrl = imgUrl;
      }
    }
    HPVideoPlayerDelegate delegate = new HPVideoPlayerDelegate(getContentContainer().getContext());
    videoPlayer = delegate;
    // The initial mute state follows AgooPushReportUtil.isDebugEnabled(). initVideoSdk reapplies
    // the same rule after the SDK is ready.
    delegate.setScaleType(4);
    videoPlayer.setLooping(true);
    if (AgooPushReportUtil.isDebugEnabled()) {
      videoPlayer.setMute();
    } else {
      videoPlayer.unMute();
    }
    videoPlayer.setVideoParams(videoParams.buildVideoParams());
    videoPlayer.attachVideoView(getContentContainer());
    controllerListener = new VideoControlListener() {
      @Override
      public final void onPlayClick() {
        if (videoPlayer == null) {
          return;
        }
        // Play toggles between pause and resume. It calls setTraceDisabled(true) on pause and
        // false on resume, then redraws the controls with the new play state and the unchanged
        // mute state.
        if (videoPlayer.isPlaying()) {
          AgooPushReportUtil.setTraceDisabled(true);
          videoPlayer.pause();
          videoController.updateState(false, videoPlayer.isMute());
        } else {
          AgooPushReportUtil.setTraceDisabled(false);
          videoPlayer.resume();
          videoController.updateState(true, videoPlayer.isMute());
        }
      }

      @Override
      public final void onMuteClick() {
        if (videoPlayer == null) {
          return;
        }
        // Each branch first sends a UT custom hit with event id 2101. For contentId 42 the spm is
        // "a2a4p.explore_channel.42.volume_on" or ".volume_off". A failed send is only logged, and
        // the mute toggle still happens.
        if (videoPlayer.isMute()) {
          // unmute
          try {
            HashMap params = new HashMap();
            String volumeOn = "a2a4p.explore_channel." + cardItem.contentId + ".volume_on";
            params.put("spm", volumeOn);
            Map param = new UTOriginalCustomHitBuilder("explore_channel", 2101,
                    "/content_volume_on", null, null, params).build();
            UTAnalytics utan = UTAnalytics.getInstance();
            utan.getDefaultTracker().send(param);
          } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NewVideoContentViewHolder",
                    "unMute send track exception:" + e.getMessage());
          }
          AgooPushReportUtil.setDebugDisabled(true);
          videoPlayer.unMute();
          videoController.updateState(videoPlayer.isPlaying(), false);
        } else {
          // mute
          try {
            HashMap params = new HashMap();
            String volumeOff = "a2a4p.explore_channel." + cardItem.contentId + ".volume_off";
            params.put("spm", volumeOff);
            Map param = new UTOriginalCustomHitBuilder("explore_channel", 2101,
                    "/content_volume_off", null, null, params).build();
            UTAnalytics utan = UTAnalytics.getInstance();
            utan.getDefaultTracker().send(param);
          } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NewVideoContentViewHolder",
                    "mute send track exception:" + e.getMessage());
          }
          AgooPushReportUtil.setDebugDisabled(false);
          videoPlayer.setMute();
          videoController.updateState(videoPlayer.isPlaying(), true);
        }
      }
    };
    videoController = VideoControlInflater.createView(getContentContainer().getContext(), controllerListener);
    videoPlayer.setVideoPlayerListener(new HPVideoPlayerDelegate.HPVideoPlayerCallback() {
      @Override
      public final void onFirstFrameRendered() {
      }

      @Override
      public final void onError() {
      }

      @Override
      public final void onComplete() {
      }

      // When playback starts, the loading animation is stopped and hidden, and the controls are
      // synced to the player's real state.
      @Override
      public final void onPlayStart() {
        if (getLoadingView() instanceof LazLottieAnimationView) {
          ((LazLottieAnimationView) getLoadingView()).cancelAnimation();
        }
        // The loading view hides once playback begins.
        getLoadingContainer().setVisibility(View.GONE);
        videoController.updateState(videoPlayer.isPlaying(), videoPlayer.isMute());
      }
    });
    // The controls are added after attachVideoView, so they come later in the container's child
    // order and draw above earlier children.
    getContentContainer().addView(videoController.getRootView(),
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    // Posting defers initVideoSdk until the loading container runs its queued tasks.
    // DeferredTaskRunnable swallows any exception it throws.
    getLoadingContainer().post(new DeferredTaskRunnable(this, 0));

    HashMap params = new HashMap();
    String spmVal = "a2a4p.explore_channel." + cardItem.contentId;
    params.put("spm", spmVal);
    HomepageTracker.addParamsFromJson(params, cardItem.tracking);
    CardExtendItem ex = cardItem.ex;
    if (ex != null) {
      JSONObject adData = ex.adData;
      if (adData != null && adData.containsKey("trackingParam")) {
        JSONObject adDataTracking = cardItem.ex.adData.getJSONObject("trackingParam");
        HomepageTracker.addParamsFromJson(params, adDataTracking);
      }
    }
    // The shop id is appended only when contentShop, its shop and a non-empty shopId are all
    // present. For example, contentId 42 with shop "7" gives "/contentId=42&shop_id=7".
    String page = "/contentId=" + cardItem.contentId;
    CardShopItem contentShop = cardItem.contentShop;
    if (contentShop != null && contentShop.shop != null && !TextUtils.isEmpty(contentShop.shop.shopId)) {
      page = page + "&shop_id=" + contentShop.shop.shopId;
    }
    HomepageTracker.sendExposureWithPage("explore_channel", page, params);

    // Show the looping loading animation until playback starts
    getLoadingContainer().setVisibility(View.VISIBLE);
    // The animation is configured only when the loading view is a LazLottieAnimationView.
    // Otherwise the container is just made visible.
    if (getLoadingView() instanceof LazLottieAnimationView) {
      LazLottieAnimationView loadingView = (LazLottieAnimationView) getLoadingView();
      loadingView.setAnimation("arise_explore_loading_animation.json");
      loadingView.setAutoPlay(true);
      // The loading animation repeats until it is stopped in onPlayStart.
      loadingView.setRepeatCount(LottieDrawable.INFINITE);
      loadingView.playAnimation();
    }
  }

  @Override
  public final void refreshState() {
    super.trackExposure();
    // Refreshing sends exposure tracking and then calls onPlayClick, so each refresh flips the
    // player between playing and paused.
    VideoControlListener listener = controllerListener;
    if (listener != null) {
      listener.onPlayClick();
    }
  }

  public final void initVideoSdk() {
    String featureName = "mrvandroid_avsdk_dynamic";
    // The video SDK is a dynamic feature; it is installed first when missing
    if (ChameleonDimens.isFeatureInstalled(featureName)) {
      SessionRuntime.getInstance().init(LazGlobal.application, new VideoSdkRuntimeConfig());
      // The player may be null here because this runs from a posted task, possibly after onDetach.
      if (videoPlayer != null) {
        if (AgooPushReportUtil.isTraceEnabled()) {
          videoPlayer.start();
        } else {
          videoController.updateState(videoPlayer.isPlaying(), videoPlayer.isMute());
        }
        if (AgooPushReportUtil.isDebugEnabled()) {
          videoPlayer.setMute();
        } else {
          videoPlayer.unMute();
        }
      }
    } else {
      FeatureManager fm = FeatureManager.getInstance();
      // The install callback returns a null Activity and ignores progress and errors. If
      // installation fails, the player is never started and only the cover and loading view
      // remain.
      fm.install(new DownloadCallback() {
        @Override
        public final Activity getContext() {
          return null;
        }

        @Override
        public final void onProgress(String featureName, int progress) {
        }

        @Override
        public final void onError(String featureName, int errCode, String errMsg) {
        }

        @Override
        public final void onSuccess(String featureName) {
          // Work after a successful install is posted to the UI handler, so the player and the
          // control views are touched on the main thread.
          TaskExecutor.getUiHandler().post(new Runnable() {
            @Override
            public final void run() {
              initVideoRuntime();
              // The player may have been released while the feature was downloading.
              if (videoPlayer == null) {
                return;
              }
              if (AgooPushReportUtil.isTraceEnabled()) {
                videoPlayer.start();
              } else {
                videoController.updateState(videoPlayer.isPlaying(), videoPlayer.isMute());
              }
              if (AgooPushReportUtil.isDebugEnabled()) {
                videoPlayer.setMute();
              } else {
                videoPlayer.unMute();
              }
            }
          });
        }
      }, featureName);
    }
  }

  public VideoContentViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  /**
   * This helper does the same runtime initialisation as the already-installed branch of
   * initVideoSdk.
   */
  static void initVideoRuntime() {
    SessionRuntime.getInstance().init(LazGlobal.application, new VideoSdkRuntimeConfig());
  }

  @Override
  public final void bind(CardItem cardItem) {
    super.bind(cardItem);
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // The player is paused before it is released. Setting the field to null makes the control and
    // install callbacks stop acting on it.
    HPVideoPlayerDelegate player = videoPlayer;
    if (player != null) {
      player.pause();
      videoPlayer.release();
    }
    videoPlayer = null;
  }

  @Override
  public final void onVisible(float ratio, float visiblePartHeight) {
    // Exposure is tracked on every visibility change, whatever the visible ratio.
    trackExposure();
  }
}
