/*
 * Keeps at most one inline video player for a set of review media positions. bindMedia records
 * each position's container and entity in two maps, and playback starts either when a bound
 * position equals currentPlayIndex or when playAtIndex is called. playInGroup tears down any
 * existing player through release, builds a new LazVideoView with its controller, and adds it plus
 * a loading bar to the target container. When c_2.R is false for the feature name, bindMedia
 * instead starts a feature install and plays later through PlayReadyCallback and ShowVideoRunnable
 * on the UI thread. release only tears down the player, and the two maps keep their entries until
 * unbindMedia.
 */
package com.alvavia.android.review.preview.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvavia.android.review.preview.model.entity.ReviewMediaEntity;
import com.alvavia.android.review.utils.ReviewUtils;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.c_2;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.videosdk.controller.LazPlayerController;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.widget.LazVideoView;

import java.util.HashMap;

public class VideoPlayManager {
    private LazVideoView videoView;
    private final Context context;

    private LazPlayerController playerController;

    /**
     * These map a position to its container and to its entity; keys are boxed int positions, and
     * playAtIndex needs both maps to hold the position.
     */
    private HashMap groupMap;
    private HashMap entityMap;
    /**
     * -1 matches no non-negative position, so bindMedia only stores entries until
     * setCurrentPlayIndex picks one; for example, after setCurrentPlayIndex(2), bindMedia(2, …)
     * starts playback while bindMedia(3, …) only records.
     */
    private int currentPlayIndex = -1;

    public VideoPlayManager(Context context) {
        this.context = context;
        groupMap = new HashMap<>();
        entityMap = new HashMap<>();
    }

    public final void playInGroup(ViewGroup group, ReviewMediaEntity entity) {
        // Tearing down first keeps a single player: the old view is paused, released and removed
        // from whatever container held it before the new one is built.
        release();

        if (null != videoView) {
            release();
        }

        videoView = new LazVideoView(context);
        videoView.setLooping(true);
        videoView.setCoverScaleType(ImageView.ScaleType.CENTER_CROP);
        // videoView is already assigned here, so setMute reaches the new view and it starts with
        // sound.
        setMute(false);
        ViewGroup.LayoutParams vParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(vParams);
        playerController = new LazPlayerController(context, videoView, false);
        playerController.setClickToPauseEnabled(true);
        playerController.setTopControllerVisible(false);

        playerController.setupController();
        playerController.hideFullScreenButton();
        playerController.hideControllerLayout();
        playerController.setBottomProgressVisible(true);

        LazVideoViewParams params = new LazVideoViewParams();
        params.mBizId = "previewReview";
        // An empty or null URL falls back to the id: with videoUrl "" the value from getVideoId()
        // is used, and otherwise the URL itself becomes mVideoId.
        params.mVideoId = TextUtils.isEmpty(entity.getVideoUrl()) ? entity.getVideoId() : entity.getVideoUrl();
        params.mCoverUrl =  entity.getCoverUrl();

        if (null != videoView) {
            videoView.setVideoParams(params);
            videoView.setScaleType(1);

            if (null != videoView) {
                videoView.requestPlay();
                if (null != videoView) {
                    // The video is added before the loading bar, so the bar is drawn above it in
                    // the container.
                    group.addView(videoView);
                }

            }
            LazLoadingBar bar = new LazLoadingBar(context, null);

            group.addView(bar);
            bar.a();
            // The listener holds the bar so it can hide it once playback starts or reports a time
            // update.
            videoView.setOnVideoStatusListener(new VideoStatusListener(bar));

        }
    }

    /**
     * resource release, used for re-display
     */
    public final void release() {
        if (null != videoView) {
            int debugFlag = ReviewUtils.DEBUG;

            videoView.pause();

            videoView.toString();
            videoView.release(true);
        }
        if (null != playerController) {
            playerController.release();
            playerController.setToggleListener(null);
        }
        // Detaching has to happen before videoView is nulled below, or the released view would
        // stay in its old container.
        if (null != videoView && null != videoView.getParent() && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // Clearing both fields makes a second release do nothing and forces playInGroup to build a
        // fresh view and controller.
        videoView = null;
        playerController = null;
    }

    public final void bindMedia(int position, ViewGroup videoContainer, ReviewMediaEntity entity) {
        int debugFlag = ReviewUtils.DEBUG;
        groupMap.put(position, videoContainer);
        entityMap.put(position, entity);
        // Binding starts playback only for the position chosen by setCurrentPlayIndex; other
        // positions wait for playAtIndex.
        if (currentPlayIndex == position) {
            if (c_2.R("mrvandroid_avsdk_dynamic")) {
                playInGroup(videoContainer, entity);
            } else {
                // Nothing plays until the install reports success; the callback then plays in this
                // same container on the UI thread.
                PlayReadyCallback callback = new PlayReadyCallback(this, videoContainer, entity);
                FeatureManager.getInstance().install(callback, "mrvandroid_avsdk_dynamic");
            }
        }
    }

    public final void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public final void playAtIndex(int position) {
        if (entityMap.containsKey(position) && groupMap.containsKey(position)) {
            playInGroup((ViewGroup) groupMap.get(position), (ReviewMediaEntity) entityMap.get(position));
        }
    }

    public final void unbindMedia(int position) {
        // Removal happens only when both maps hold the position; a position present in just one
        // map is left as is.
        if (groupMap.containsKey(position) && entityMap.containsKey(position)) {
            int debugFlag = ReviewUtils.DEBUG;
            groupMap.remove(position);
            entityMap.remove(position);
        }
    }

    public LazVideoView getVideoView() {
        return videoView;
    }

    public void setCurrentPlayIndex(int currentPlayIndex) {
        this.currentPlayIndex = currentPlayIndex;
    }

    public void setMute(boolean isMute) {
        if (getVideoView() != null) {
            getVideoView().setMute(isMute);
        }
    }
}
