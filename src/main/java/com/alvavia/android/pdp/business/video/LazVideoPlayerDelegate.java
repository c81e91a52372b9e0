/*
 * Drives one product-page video. attachVideoView connects an AriseVideoView to a new
 * LazPlayerController and gives this delegate to a set of listener objects, which read its
 * package-private fields (videoView, playerController, sectionModel and flags) directly.
 * Page-level actions arrive through onEvent and become pause, start, destroy or popup pause and
 * resume. Control-mode and window changes go through a main-looper Handler. attachVideoView must
 * run before any method that uses videoView or playerController, because only isPlaying checks for
 * null. destroyVideo ends the EventCenter2 registration that the constructor makes.
 */
package com.alvavia.android.pdp.business.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.widget.AriseVideoView;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.module.detail.model.UserTrackModel;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zalnotra.android.videosdk.controller.LazPlayerController;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.widget.IVideoView;

public class LazVideoPlayerDelegate implements IVideoPlayer, Handler.Callback, IVideoView.IOnVideoStatusListener {
    /**
     * These are the message codes for handleMessage. ScreenModeListener sends the literal values 3
     * and 2, so changing these numbers would separate its messages from the cases handled here.
     */
    private static final int MSG_VIDEO_START = 1;
    private static final int MSG_VIDEO_PAUSE = 2;
    private static final int MSG_EXIT_FULLSCREEN = 3;
    AriseVideoView videoView;
    LazPlayerController playerController;
    /**
     * Set through setSeekWithPlayWhenPause. When it is true, SeekTrackingListener restarts a
     * paused video once a seek completes.
     */
    boolean seekWhenPaused;
    /**
     * Set only when pauseOnPopup actually paused running playback, so resumeOnPopupDismiss
     * restarts only a video that was playing before the popup.
     */
    private boolean resumeAfterPopup;
    private final Activity activity;

    /**
     * True between POPUP_SHOW and POPUP_DISMISS. While it is set, PlayProgressListener calls
     * pauseOnPopup again on every progress tick.
     */
    boolean popupShowing;
    IPageContext pageContext;

    private String videoId;

    SectionModel sectionModel;

    /**
     * Starts true so the first VIDEO_START plays. pauseVideo records whether playback was running,
     * and startVideo clears the flag after starting. Example: the video is playing, VIDEO_PAUSE
     * sets the flag true, and VIDEO_START resumes. If the video was already paused, VIDEO_PAUSE
     * sets it false and the next VIDEO_START does nothing.
     */
    boolean resumePlay = true;

    public LazVideoPlayerDelegate(IPageContext pageContext) {
        this.pageContext = pageContext;
        activity = pageContext.getActivity();
        // Paired with the unregister call in destroyVideo.
        EventCenter2.getInstance().registerIfNeeded(this);
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public final void bindVideoParams(LazVideoViewParams params){
        if (params == null) {
            return;
        }
        videoId = params.mVideoId;
        // Recycling is switched off before the params reach the view.
        params.mbEnableRecycle = false;

        UserTrackModel userTrackModel = null;
        // Any exception from the presenter lookups is reported and not rethrown, so setVideoParams
        // below still runs with whatever tracking fields were already set.
        try {
            if (pageContext.getSilkRoadDetailPresenter() != null) {
                userTrackModel = pageContext.getSilkRoadDetailPresenter().getUserTrackModel();
            }

            if (userTrackModel != null) {
                params.mAccountId = userTrackModel.getUtSellerId();
                params.mExpectedVideoInfo = userTrackModel.getRegCates();
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "LazVideoPlayerDelegate.addParamsForUtTracking", e);
        }
        // Throws if attachVideoView has not run yet, because videoView is still null.
        videoView.setVideoParams(params);
    }

    public String getVideoId() {
        return videoId;
    }

    public final void attachVideoView(AriseVideoView videoView){
        this.videoView = videoView;
        // The view is initialised before any listener is installed on it.
        videoView.initView();

        this.videoView.setOnCompletionListener(new CompletionListener(this));

        this.videoView.setAudioClickListener(new MuteClickListener(this));

        this.videoView.setOnClickListener(new PlayClickListener(this));

        this.videoView.setOnInfoListener(new PlayerInfoListener(this));

        this.videoView.setVideoStatusListener(this);

        // The controller starts in small-screen form with click-to-pause, the top bar and the play
        // button off. ScreenModeListener switches these on in full screen and off again on exit.
        playerController = new LazPlayerController(activity, this.videoView.getLazVideoView(), false);
        playerController.setClickToPauseEnabled(false);
        playerController.setTopControllerVisible(false);
        playerController.setPlayButtonVisible(false);
        // setupController runs after the visibility setters, so it sees the hidden state.
        playerController.setupController();

        playerController.setProgressListener(new PlayProgressListener(this));

        //set play controller
        this.videoView.setLazPlayerController(playerController);
        playerController.setScreenListener(new ScreenModeListener(this));

        playerController.setToggleListener(new PlayStateListener(this));

        playerController.setPlaybackListener(new VideoStatusTracker(this));

        playerController.setSeekListener(new SeekTrackingListener(this));

        playerController.setErrorListener(new VideoErrorListener(this));
    }

    @Override
    public void setMute(boolean toMute) {
        videoView.setMute(toMute);
    }

    @Override
    public int getVideoDuration() {
        return videoView.getVideoDuration();
    }

    @Override
    public int getCurrentPosition(){
        return videoView.getCurrentPosition();
    }

    @Override
    public void setMuteBottomMargin(boolean muteBottomMargin) {
       videoView.setMuteBottomMargin(muteBottomMargin);
    }

    public void setSectionModel(SectionModel sectionModel) {
        this.sectionModel = sectionModel;
    }

    @Override
    public void setSeekWithPlayWhenPause(boolean seekWithPlayWhenPause) {
        this.seekWhenPaused = seekWithPlayWhenPause;
    }

    @Override
    public void setVideoRatio(float ratio) {
        videoView.setVideoRatio(ratio);
    }

    public void onEvent(VideoPlayerEvent videoPlayerEvent){
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("ShortVideo",
                com.ali.ha.fulltrace.a_2.a("onEvent--").append(videoPlayerEvent.getAction()).toString());

        // FLOAT_SHOW and FLOAT_HIDE are ignored
        if ("VIDEO_PAUSE".equals(videoPlayerEvent.getAction())
                || "API_ERROR_OR_ITEM_NOT_FOUND".equals(videoPlayerEvent.getAction()))
            pauseVideo();
        else if ("VIDEO_START".equals(videoPlayerEvent.getAction()))
            startVideo();
        else if ("VIDEO_DESTROY".equals(videoPlayerEvent.getAction()))
            destroyVideo();
        else if ("POPUP_SHOW".equals(videoPlayerEvent.getAction())){
            // The flag is set before pausing so progress ticks keep the video paused while the
            // popup is shown.
            popupShowing = true;
            pauseOnPopup();
        }
        else if ("POPUP_DISMISS".equals(videoPlayerEvent.getAction())){
            popupShowing = false;
            resumeOnPopupDismiss();
        }
    }

    /** True while the attached video view is playing. */
    public final boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Releases the player, then the controller, then the event registration. videoView must be
     * non-null here, because stopPlayback does not check it.
     */
    public final void destroyVideo() {
        //stop
        stopPlayback();
        if (playerController != null)
            playerController.release();

        //need to unregister
        EventCenter2.getInstance().unregister(this);
    }

    public final void pauseVideo() {
        com.alibaba.netspeed.network.a_2.b(com.ali.ha.fulltrace.a_2.a("pause--mIsResumePlay:"), resumePlay, "ShortVideo");
        // Only running playback is paused. The message switches the controller to controls mode 1
        // later, on the main thread.
        if (videoView.isPlaying()){
            resumePlay = true;
            handler.sendEmptyMessage(MSG_VIDEO_PAUSE);
            videoView.pausePlayback();
        }else {
            resumePlay = false;
        }
    }

    public final void startVideo() {
        com.alibaba.netspeed.network.a_2.b(com.ali.ha.fulltrace.a_2.a("start--mIsResumePlay:"), resumePlay, "ShortVideo");
        // Starts only when nothing is playing and the last pause interrupted running playback. The
        // broadcast goes out before playback starts.
        if (!videoView.isPlaying() && resumePlay) {
            sendStartBroadcast();
            videoView.startPlayback();
            resumePlay = false;
        }
    }

    public final void sendStartBroadcast() {
        if (activity != null) {
            // A local broadcast reaches only receivers registered with LocalBroadcastManager in
            // this process. PlayerInfoListener sends the same broadcast on info action 1001.
            Intent intent = new Intent("com.taobao.avplayer.start");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    public final void pauseOnPopup(){
        if (videoView.isPlaying()){
            resumeAfterPopup = true;
            // While casting, the controls-mode message is skipped, but playback is still paused.
            if (!playerController.isCasting())
                handler.sendEmptyMessage(MSG_VIDEO_PAUSE);
            videoView.pausePlayback();
        }
    }

    public final void resumeOnPopupDismiss(){
        if (resumeAfterPopup){
            resumeAfterPopup = false;
            videoView.startPlayback();
        }
    }

    public final void stopPlayback(){
        // No null check: calling this before attachVideoView throws.
        videoView.releasePlayer();
    }

    /**
     * Main-thread handler created in the constructor. ScreenModeListener also sends messages
     * through it.
     */
    final Handler handler;

    @Override
    public final boolean handleMessage(Message msg) {
        // Returning false lets Handler's own handleMessage run as well. Unknown codes fall through
        // with no effect.
        switch (msg.what) {
            case MSG_VIDEO_START:
                startVideo();
                break;
            case MSG_VIDEO_PAUSE:
                // The controller may be null if attachVideoView has not run yet.
                if(playerController != null){
                    playerController.setControlsMode(1);
                }
                break;
            case MSG_EXIT_FULLSCREEN:
                // Runs when ScreenModeListener reports the switch back to normal screen.
                PdpWindowUtils.restoreWindow(activity, PdpWindowUtils.NORMAL_SCREEN_FLAGS);
                break;
        }
        return false;
    }

    @Override
    public final void onFirstFrameRendered() {
        LoginUtils.logInfo("onFirstFrameRendered");
    }

    @Override
    public final void onStart() {
        LoginUtils.logInfo("onStart");
        // Each new start clears any status and completed marker left by an earlier run.
        videoView.setPlayStatus(0);
        videoView.setCompleted(false);
    }

    @Override
    public final void onPrepared() {
        LoginUtils.logInfo("onPrepared");
    }

    public final void onStalled() {
        LoginUtils.logInfo("onStalled");
    }

    public final void onBufferEnd() {
        LoginUtils.logInfo("onBufferEnd");
    }

    @Override
    public final void onComplete() {
        // Marks the view as completed and not started, and resets its play status, so a later
        // onStart begins from a clean state.
        videoView.setCompleted(true);
        videoView.setPlayStatus(0L);
        LoginUtils.logInfo("onComplete");
        videoView.setStarted(false);
    }

    @Override
    public final void onError() {
        LoginUtils.logInfo("onError");
    }

    @Override
    public final void onPause() {
        videoView.setPlayStatus(0L);
        LoginUtils.logInfo("onPause");
    }

    @Override
    public final void onTimeUpdate(long sec) {
        LoginUtils.logInfo( "onTimeUpdate");
    }

    @Override
    public final void onStop() {
        LoginUtils.logInfo("onStop");
    }

    @Override
    public final void onPlayProgress() {
        LoginUtils.logInfo("onPlayProgress");
    }
}
