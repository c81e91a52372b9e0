/*
 * Drives the on-screen controls of a LazVideoView by folding player callbacks, prepare callbacks
 * and user input into one playState and redrawing the controls through a single Handler. Every
 * redraw goes through refreshUi, which posts UPDATE_UI, so drawing happens in handleMessage on the
 * handler's thread. A once-a-second UPDATE_PROGRESS loop fills the time labels and the two 0..1000
 * progress bars, and a LAYOUT_HIDE timer puts the controls back into hidden mode 2. Full screen
 * moves the view into the activity's decor view at its on-screen spot. setupController (or
 * refreshControllerView) must run before anything is drawn, and release must be called to
 * unregister the listeners and the connectivity receiver.
 */
package com.zalnotra.android.videosdk.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zalnotra.android.videosdk.holder.DefaultControllerHolder;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.utils.ScreenUtils2;
import com.zalnotra.android.videosdk.widget.LazVideoView;
import com.zaldelio.android.R;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One instance serves as the listener for the seek bar, the handler, the player's callbacks and
 * the view's prepare callbacks, so all of them share the fields below.
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public final class LazPlayerController implements SeekBar.OnSeekBarChangeListener, Handler.Callback, 
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, 
        TaoLiveVideoView.o_2, TaoLiveVideoView.n_2, IMediaPlayer.OnInfoListener, 
        com.taobao.taobaoavsdk.widget.extra.a_2.a_3, LazVideoView.VideoPrepareListener {
    /**
     * Index 0 has no state, so each STATE_ constant below maps to its own name; a playState
     * outside 1..7 would throw when it is looked up.
     */
    private static final String[] STATE_NAMES = {"", "STATE_LOADING", "STATE_PLAYING", "STATE_PAUSED", 
        "STATE_STOPPED", "STATE_ERROR", "STATE_INIT", "STATE_PREPARING"};
    // Play states, used as indices into STATE_NAMES
    private static final int STATE_LOADING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_ERROR = 5;
    private static final int STATE_INIT = 6;
    private static final int STATE_PREPARING = 7;
    /**
     * Handler message codes: UPDATE_PROGRESS runs the one-second progress loop, LAYOUT_HIDE
     * switches to controls mode 2, and UPDATE_UI redraws the controls for playState and
     * controlsMode.
     */
    private static final int UPDATE_PROGRESS = 1;
    private static final int LAYOUT_HIDE = 2;
    private static final int UPDATE_UI = 3;
    /**
     * Auto-hide delay in milliseconds; restartHideTimer uses the same 3000 as a literal.
     */
    private static final int DEFAULT_HIDE_TIMEOUT = 3000;

    Context context;

    private DefaultControllerHolder controllerHolder;
    LazVideoView lazVideoView;
    private TaoLiveVideoView videoView;
    /**
     * True while the user drags the seek bar thumb, so the progress loop does not overwrite
     * seekPosition or move the bars under the finger.
     */
    private boolean userSeeking = false;
    private Handler handler;
    private boolean viewAttached = false;
    boolean fullScreen = false;
    /**
     * Target position in milliseconds: the progress loop keeps it at the rounded playback time,
     * and a drag sets it to the chosen point before onStopTrackingTouch seeks there.
     */
    private int seekPosition = 0;
    private OnSeekListener seekListener;
    /**
     * Set by enterFullScreen and exitFullScreen and cleared by onAnimationFinished; while it is
     * set, further transitions are refused and the back key is consumed.
     */
    boolean transitioning;
    private AnimatorSet fullScreenAnimator;
    FrameLayout decorView;
    private View controllerView;
    private AnimatorSet normalScreenAnimator;
    /**
     * Placement captured by enterFullScreen (parent, child index, layout params, window location,
     * translation and size) so the view can later be put back where it was.
     */
    ViewGroup originalParent;
    int originalIndex;
    ViewGroup.MarginLayoutParams originalLayoutParams;
    float originalTranslationX;
    float originalTranslationY;
    int[] locationInWindow = new int[2];
    int originalWidth;
    int originalHeight;
    int systemBarHeight;
    int systemBarFlags;
    /**
     * 1 shows the controls; 2 hides everything except the thin bottom progress bar. The controls
     * start hidden.
     */
    int controlsMode = 2;
    private com.taobao.taobaoavsdk.widget.extra.a_2 orientationHelper;
    /**
     * Starts at STATE_INIT unless the constructor is told to start paused.
     */
    private int playState = STATE_INIT;
    private ScreenListener screenListener;
    private int exitFullScreenIconResId = R.drawable.vs_exit_full_screen;
    private int enterFullScreenIconResId = R.drawable.vs_enter_full_screen;
    private boolean bottomProgressVisible = true;
    private boolean clickToPauseEnabled = true;
    private boolean topControllerVisible = true;
    private ProgressListener progressListener;
    private boolean playButtonVisible = true;
    /**
     * Set between the buffering-start and buffering-end info events; while it is true, onStart and
     * onPause leave playState for onInfo to set.
     */
    private boolean buffering = false;
    /**
     * -1 until the first broadcast with a connected network; afterwards it keeps the last
     * connected network type, even across a disconnection.
     */
    private int networkType = -1;
    private boolean networkConnected = false;
    private NetworkChangeReceiver networkReceiver;
    private PlayerErrorListener errorListener;
    ToggleListener toggleListener;
    ControllerCallback playbackListener;

    @Override
    public final void onStart(IMediaPlayer player) {
        String stateName = STATE_NAMES[playState];
        // Created lazily here as well, so the progress and hide messages can be sent even when
        // setupController has not run yet.
        if (handler == null) {
            handler = new Handler(this);
        }
        sendDelayedMessage(UPDATE_PROGRESS, 1000);
        sendDelayedMessage(LAYOUT_HIDE, DEFAULT_HIDE_TIMEOUT);
        if (buffering) {
            return;
        }
        // Resuming from PAUSED, PLAYING or STOPPED marks PLAYING; from INIT, LOADING, ERROR or
        // PREPARING it marks PREPARING and waits for the rendering-start info event to mark
        // PLAYING.
        playState = (playState == STATE_PAUSED || playState == STATE_PLAYING || playState 
            == STATE_STOPPED) ? STATE_PLAYING : STATE_PREPARING;
        refreshUi();
    }

    @Override
    public final void onPause(IMediaPlayer player) {
        String stateName = STATE_NAMES[playState];
        // Pausing stops the progress loop and cancels the auto-hide, so the controls stay as they
        // are while paused.
        removeMessages2(UPDATE_PROGRESS);
        removeMessages2(LAYOUT_HIDE);

        if (buffering) {
            return;
        }

        this.playState = STATE_PAUSED;
        this.refreshUi();
    }

    /**
     * Pauses playback when the connection comes back on a non-Wi-Fi network after Wi-Fi was lost.
     */
    public final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            if (connected) {
                int currNetworkType = info.getType();
                // Example: Wi-Fi drops (networkConnected becomes false, networkType stays Wi-Fi),
                // then mobile data connects, so playback pauses and the controls are shown. A
                // direct Wi-Fi to mobile switch without a disconnected broadcast in between does
                // not pause.
                if (!networkConnected && networkType == ConnectivityManager.TYPE_WIFI && currNetworkType != ConnectivityManager.TYPE_WIFI) {
                    if (lazVideoView != null) {
                        lazVideoView.pause();
                        if (controlsMode != 1) {
                            setControlsMode(1);
                        }
                    }
                }
                // The type is updated only while connected, which is what lets the check above
                // compare against the network used before the loss.
                networkType = currNetworkType;
            }
            networkConnected = connected;
        }
    }

    /**
     * Registers this instance for the same six player callbacks that release unregisters. The
     * orientation helper and the network receiver exist only for an Activity context; a failed
     * receiver registration is caught and playback continues without it.
     */
    public LazPlayerController(Context context, @NonNull LazVideoView lazVideoView, boolean startPaused) {
        this.context = context;
        this.lazVideoView = lazVideoView;
        videoView = lazVideoView.getVideoView();
        videoView.registerOnCompletionListener(this);
        videoView.registerOnErrorListener(this);
        videoView.registerOnPreparedListener(this);
        videoView.registerOnStartListener(this);
        videoView.registerOnPauseListener(this);
        videoView.registerOnInfoListener(this);
        lazVideoView.setVideoListener(this);
        if (context instanceof Activity) {
            orientationHelper = new com.taobao.taobaoavsdk.widget.extra.a_2((Activity) context);
            orientationHelper.c(this);
            networkReceiver = new NetworkChangeReceiver();
            try {
                context.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Exception e) {
                e.toString();
            }
        }
        // A controller created paused keeps STATE_PAUSED through onPlayRequested, onSetupStart and
        // onSetupEnd, because each of them skips the paused state.
        if (startPaused) {
            playState = STATE_PAUSED;
        }
    }

    /**
     * Inflates the controller layout into the video view and wires up its views.
     */
    public final void setupController() {
        // viewAttached makes this idempotent, so a second call does not inflate a second overlay.
        if (viewAttached) {
            return;
        }

        controllerHolder = new DefaultControllerHolder(LayoutInflater.from(context).inflate(R.layout.vs_player_controller, null, false));
        controllerView = controllerHolder.getRootView();
        // The controller overlays the whole video view at match-parent size.
        videoView.addView(controllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewAttached = true;

        View middle = controllerHolder.playOrPauseButton;
        if (middle != null) {
            middle.setOnClickListener(new ShowControllerClickListener(this));
            // The first icon reflects whether the view is already playing, before any player event
            // arrives.
            controllerHolder.playOrPauseButton.setImageResource(lazVideoView.isPlaying() ? controllerHolder.pauseResId : controllerHolder.startResId);
        }

        View fullScreenView = controllerHolder.toggleScreenButton;
        if (fullScreenView != null) {
            fullScreenView.setOnClickListener(new PlayPauseClickListener(this));
        }
        // Reads the flag only once, at setup; later changes go through setClickToPauseEnabled.
        if (clickToPauseEnabled) {
            lazVideoView.setOnClickListener(new ScreenModeClickListener(this));
        }

        if (controllerHolder.seekBar != null) {
            controllerHolder.seekBar.setOnSeekBarChangeListener(this);
            // Both bars use a 0..1000 per-mille scale of the duration; the progress loop and
            // onProgressChanged convert to and from milliseconds with this same factor.
            controllerHolder.seekBar.setMax(1000);
        }
        if (controllerHolder.progressBarBottom != null) {
            controllerHolder.progressBarBottom.setMax(1000);
        }

        if (controllerHolder.currentTimeTv != null) {
            controllerHolder.currentTimeTv.setText(context.getString(R.string.video_defaulttime));
        }

        if (controllerHolder.totalTimeTv != null) {
            controllerHolder.totalTimeTv.setText(context.getString(R.string.video_defaulttime));
        }

        if (controllerHolder.mute != null) {
            controllerHolder.mute.setOnClickListener(new MuteClickListener(this));
        }

        if (controllerHolder.back != null) {
            controllerHolder.back.setOnClickListener(new BackClickListener(this));
        }

        lazVideoView.setFocusListener(new FocusChangeListener(this));

        if (handler == null) {
            handler = new Handler(this);
        }
        // Starts the progress loop and the auto-hide timer, then posts the first redraw.
        sendDelayedMessage(UPDATE_PROGRESS, 1000);
        sendDelayedMessage(LAYOUT_HIDE, DEFAULT_HIDE_TIMEOUT);
        refreshUi();
    }

    /**
     * This and sendDelayedMessage do nothing once release has nulled the handler, and they
     * synchronize on the controller just as release does.
     */
    final synchronized void removeMessages2(int message) {
        if (handler != null) {
            handler.removeMessages(message);
        }
    }

    private synchronized void sendDelayedMessage(int message, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(message, delayMillis);
        }
    }

    /** Attaches the controller views if they are not yet, else redraws them for the current options. */
    public final void refreshControllerView() {
        if (!viewAttached) {
            setupController();
        } else {
            refreshUi();
        }
    }

    /**
     * GONE takes the layout out of the view tree; the next UPDATE_UI makes it visible again.
     */
    public final void hideControllerLayout() {
        if (controllerHolder != null && controllerHolder.controllerLayout != null) {
            controllerHolder.controllerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPrepared(IMediaPlayer player) {
        String stateName = STATE_NAMES[playState];
        // Prepared alone does not count as playing; PLAYING comes from onStart or the
        // rendering-start info event.
        this.playState = STATE_PREPARING;
        this.refreshUi();
    }

    public final boolean isCasting() {
        return false;
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The flag and the screen listener change first; the view move and the 300 ms animation run
     * only when enterFullScreen or exitFullScreen accept the request.
     */
    public final void toggleFullScreen() {
        if (controllerHolder == null) {
            return;
        }
        if (this.fullScreen) {
            this.fullScreen = false;
            if (this.screenListener != null) {
                this.screenListener.toNormalScreen();
            }
            if (this.exitFullScreen()) {
                ValueAnimator animator = ObjectAnimator.ofFloat(lazVideoView, "translationX", new float[]{0.0F});
                this.normalScreenAnimator = new AnimatorSet();
                this.normalScreenAnimator.setDuration(300L);
                this.normalScreenAnimator.play(animator);
                this.normalScreenAnimator.start();
                // Read right after start, so it is the play time at that moment, which is then
                // handed to the update listener.
                long duration = animator.getCurrentPlayTime();
                animator.addUpdateListener(new ShrinkUpdateListener(this, duration));
                this.normalScreenAnimator.addListener(new RestoreAnimatorListener(this));
            }
        } else {
             this.fullScreen = true;
            if (screenListener != null) {
                screenListener.toFullScreen();
            }
            if (this.enterFullScreen()) {
                ValueAnimator animator = ObjectAnimator.ofFloat(lazVideoView, "translationX", new float[]{0.0F});
                this.fullScreenAnimator = new AnimatorSet();
                this.fullScreenAnimator.setDuration(300L);
                this.fullScreenAnimator.play(animator);
                this.fullScreenAnimator.start();
                long duration = animator.getCurrentPlayTime();
                animator.addUpdateListener(new ExpandUpdateListener(this, duration));
                this.fullScreenAnimator.addListener(new FullscreenAnimatorListener(this));
            }
        }
        // Redraws so the toggle button shows the matching enter or exit icon, then restarts the
        // auto-hide.
        this.refreshUi();
        this.restartHideTimer();
    }

    /** A full-screen transition has ended or was cancelled: toggles are accepted again. */
    static void onAnimationFinished(LazPlayerController controller) {
        // transitioning is what enterFullScreen, exitFullScreen and onBackKeyDown check.
        controller.transitioning = false;
    }

    /** Before the controls are hidden (mode 2), the pending auto-hide is dropped. */
    static void prepareControlsMode(LazPlayerController controller) {
        controller.removeMessages2(LAYOUT_HIDE);
    }

    /**
     * While paused the controls stay up. Otherwise any pending hide is dropped before one is
     * posted, so taps at 0 s and 2 s hide the controls at 5 s rather than at 3 s.
     */
    final void restartHideTimer() {
        if (playState != STATE_PAUSED) {
            removeMessages2(LAYOUT_HIDE);
            sendDelayedMessage(LAYOUT_HIDE, 3000L);
        }
    }

    /**
     * Coalesces redraws: a pending UPDATE_UI is removed and one is posted with no delay, so
     * several calls in the same pass draw only once.
     */
    final void refreshUi() {
        removeMessages2(UPDATE_UI);
        sendDelayedMessage(UPDATE_UI, 0L);
    }

    /**
     * Showing the controls with mode 1 also arms the 3 s hide, unless playback is paused.
     */
    public final void setControlsMode(int mode) {
        this.controlsMode = mode;
        restartHideTimer();
        refreshUi();
    }

    /**
     * Called since this class implements Handler.Callback
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_PROGRESS: {
                if (controllerHolder == null || handler == null || videoView == null) {
                    break;
                }
                // A position above 0 means frames are coming, so the cover image is hidden.
                int currentPositionMs = videoView.getCurrentPosition();
                if (currentPositionMs > 0 && lazVideoView != null) {
                    lazVideoView.setCoverVisible(false);
                }
                // Rounds to the nearest whole second: 12 499 ms gives 12.999, cast to 12, so 12
                // 000; 12 500 ms gives 13 000.
                float secondsFraction = 1.0F * currentPositionMs / 1000.0F;
                float secondsFractionRounded = secondsFraction + 0.5F;
                int currentTimeSeconds = (int) secondsFractionRounded;
                int currentTimeMs = currentTimeSeconds * 1000;

                if (!userSeeking) {
                    seekPosition = currentTimeMs;
                    int durationMs = videoView.getDuration();
                    int percentage = 0;
                    int percentage10 = 0;

                    // With an unknown duration (0 or less) both bars stay at 0 while the labels
                    // still update.
                    if (durationMs > 0) {
                        // Example: 13 000 ms of 65 000 ms is 0.2 × 1000 = 200 on the bar. The
                        // buffer percentage (0..100) is scaled by 10, so 40% gives 400 as the
                        // secondary progress.
                        percentage = (int) Math.ceil(currentTimeMs * 1.0F / durationMs * 1000.0F);
                        percentage10 = videoView.getBufferPercentage() * 10;
                    }
                    if (controllerHolder.totalTimeTv != null) {
                        controllerHolder.totalTimeTv.setText(formatTime(durationMs));
                    }
                    if (controllerHolder.currentTimeTv != null) {
                        controllerHolder.currentTimeTv.setText(formatTime(currentTimeMs));
                    }
                    if (controllerHolder.seekBar != null) {
                        controllerHolder.seekBar.setProgress(percentage);
                        controllerHolder.seekBar.setSecondaryProgress(percentage10);
                    }
                    if (controllerHolder.progressBarBottom != null) {
                        controllerHolder.progressBarBottom.setProgress(percentage);
                        controllerHolder.progressBarBottom.setSecondaryProgress(percentage10);
                    }
                    if (progressListener != null) {
                        progressListener.onPlayProgress(currentTimeMs);
                    }
                }
                // Reposts itself every second even during a drag; the loop ends only when its
                // message is removed or the null checks above break out without reposting.
                sendDelayedMessage(UPDATE_PROGRESS, 1000L);
                break;
            }

            case LAYOUT_HIDE: {
                // The auto-hide only switches the mode; the redraw it posts does the hiding.
                this.controlsMode = 2;
                this.refreshUi();
                break;
            }

            case UPDATE_UI: {
                if (controllerHolder == null) {
                    break;
                }
                String stateName = STATE_NAMES[playState];

                // Makes the layout visible again after hideControllerLayout set it to GONE.
                if (controllerHolder.controllerLayout == null || controllerHolder.controllerLayout.getVisibility() != View.VISIBLE) {
                    if (controllerHolder != null && controllerHolder.controllerLayout != null) {
                        controllerHolder.controllerLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Keeps the controls above any view added to the video view after them.
                controllerView.bringToFront();
                controllerView.requestLayout();

                // The loading bar is hidden on every redraw, whatever the state.
                controllerHolder.loadingBar.setVisibility(View.INVISIBLE);
                // INIT and PREPARING end the redraw here and ignore controlsMode: INIT shows only
                // the start button, PREPARING hides all the controls.
                if (playState == STATE_INIT) {
                    controllerHolder.progressBarBottom.setVisibility(View.INVISIBLE);
                    controllerHolder.controllerTop.setVisibility(View.INVISIBLE);
                    controllerHolder.controllerBottom.setVisibility(View.INVISIBLE);
                    controllerHolder.playOrPauseButton.setVisibility(playButtonVisible ? View.VISIBLE : View.INVISIBLE);
                    controllerHolder.playOrPauseButton.setImageResource(controllerHolder.startResId);
                    break;
                } else if (playState == STATE_PREPARING) {
                    controllerHolder.progressBarBottom.setVisibility(View.INVISIBLE);
                    controllerHolder.playOrPauseButton.setVisibility(View.INVISIBLE);
                    controllerHolder.controllerTop.setVisibility(View.INVISIBLE);
                    controllerHolder.controllerBottom.setVisibility(View.INVISIBLE);
                    break;
               }

                // In mode 1 with click-to-pause enabled, the full bottom controls show and the
                // thin bar hides; with it disabled, it is the other way round.
                // bottomProgressVisible false hides the thin bar in either case.
                if (controlsMode == 1) {
                    controllerHolder.progressBarBottom.setVisibility(clickToPauseEnabled ? View.INVISIBLE : View.VISIBLE);

                    if (!bottomProgressVisible) {
                        controllerHolder.progressBarBottom.setVisibility(View.INVISIBLE);
                    }

                    controllerHolder.playOrPauseButton.setVisibility(playButtonVisible ? View.VISIBLE : View.INVISIBLE);
                    controllerHolder.controllerTop.setVisibility(topControllerVisible ? View.VISIBLE : View.INVISIBLE);
                    controllerHolder.controllerBottom.setVisibility(clickToPauseEnabled ? View.VISIBLE : View.INVISIBLE);
                    controllerHolder.toggleScreenButton.setImageResource(fullScreen ? exitFullScreenIconResId
                            : enterFullScreenIconResId);
                    controllerHolder.mute.setImageResource(lazVideoView.getMuted() ? controllerHolder.unmuteResId
                            : controllerHolder.muteResId);
                } else if (controlsMode == 2) {
                    controllerHolder.progressBarBottom.setVisibility(bottomProgressVisible ? View.VISIBLE : View.INVISIBLE);
                    controllerHolder.playOrPauseButton.setVisibility(View.INVISIBLE);
                    controllerHolder.controllerTop.setVisibility(View.INVISIBLE);
                    controllerHolder.controllerBottom.setVisibility(View.INVISIBLE);
                }

                // The per-state pass runs after the mode pass, so STOPPED and ERROR show the play
                // button even in mode 2. Their resetProgress also stops the progress loop and the
                // auto-hide.
                if (playState == STATE_LOADING) {
                    controllerHolder.playOrPauseButton.setVisibility(View.INVISIBLE);
                    break;
                } else if (playState == STATE_PLAYING) {
                    controllerHolder.playOrPauseButton.setImageResource(controllerHolder.pauseResId);
                } else if (playState == STATE_PAUSED) {
                    controllerHolder.playOrPauseButton.setImageResource(controllerHolder.startResId);
                } else if (playState == STATE_STOPPED) {
                    controllerHolder.playOrPauseButton.setVisibility(playButtonVisible ? View.VISIBLE : View.INVISIBLE);
                    controllerHolder.playOrPauseButton.setImageResource(controllerHolder.stopResId);
                    resetProgress();
                } else if (playState == STATE_ERROR) {
                    controllerHolder.playOrPauseButton.setVisibility(playButtonVisible ? View.VISIBLE : View.INVISIBLE);
                    controllerHolder.playOrPauseButton.setImageResource(controllerHolder.errorResId);
                    resetProgress();
                }
            }
        }

        // With false returned, the Handler's own handleMessage also runs, which does nothing for
        // this plain Handler.
        return false;
    }

    /**
     * Truncates to whole seconds: 3 725 000 ms is 3725 s, giving "01:02:05"; 65 000 ms gives
     * "01:05".
     */
    private static String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        Locale defaultLocale = Locale.getDefault();
        return hours > 0 ? String.format(defaultLocale, "%02d:%02d:%02d", hours, minutes, seconds) 
                : String.format(defaultLocale, "%02d:%02d", minutes, seconds);
    }

    // Starts the transition back from full screen and restores the system bars.
    private boolean exitFullScreen() {
        // Same guards as enterFullScreen. Here only the system bars are shown again and the bar
        // state is read; the view itself stays in the decor view.
        if (lazVideoView.getParent() == null || !(context instanceof Activity) || transitioning) {
            return false;
        }

        TaoLiveVideoViewConfig config = videoView.getConfig();
        if (config == null || config.mRenderType == 1) {
            return false;
        }

        transitioning = true;

        // 0 means the bar height has not been read yet; once read, it is cached.
        systemBarHeight = systemBarHeight == 0 ? ScreenUtils2.getSystemBarHeight(context) : systemBarHeight;
        this.systemBarFlags = ScreenUtils2.getSystemBarFlags((Activity) context);
        if (decorView == null) {
            decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        }
        ScreenUtils2.setSystemBarsVisible(decorView, true);
        return true;
    }

    /**
     * Moves the video view into the window's decor view at its current on-screen position,
     * remembering its original placement
     */
    private boolean enterFullScreen() {
        if (lazVideoView.getParent() == null || !(context instanceof Activity) || transitioning) {
            return false;
        }

        TaoLiveVideoViewConfig config = videoView.getConfig();
        if (config == null || config.mRenderType == 1) {
            return false;
        }

        transitioning = true;
        // The cast needs the original parent to use margin layout params, or it throws
        // ClassCastException.
        originalParent = (ViewGroup) lazVideoView.getParent();
        originalIndex = originalParent.indexOfChild(lazVideoView);
        originalLayoutParams = (ViewGroup.MarginLayoutParams) lazVideoView.getLayoutParams();
        locationInWindow = new int[2];
        // The inner video view's window position becomes the margins of the moved view, so it
        // first appears exactly where it was on screen.
        videoView.getLocationInWindow(locationInWindow);
        originalTranslationX = lazVideoView.getTranslationX();
        originalTranslationY = lazVideoView.getTranslationY();

        if (decorView == null) {
            decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        }

        // Bars are hidden before their flags are read, so systemBarFlags records the hidden state.
        ScreenUtils2.setSystemBarsVisible(decorView, false);
        systemBarHeight = systemBarHeight == 0 ? ScreenUtils2.getSystemBarHeight(context) : systemBarHeight;
        this.systemBarFlags = ScreenUtils2.getSystemBarFlags((Activity) context);
        originalWidth = lazVideoView.getWidth();
        originalHeight = lazVideoView.getHeight();

        // A view that is already in the decor view is not moved again; otherwise it is re-parented
        // with its original pixel size and on-screen offsets.
        if (lazVideoView.getParent() != decorView) {
            originalParent.removeView(lazVideoView);
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(originalWidth, originalHeight);
            videoLayoutParams.gravity = Gravity.NO_GRAVITY;
            videoLayoutParams.topMargin = locationInWindow[1];
            videoLayoutParams.leftMargin = locationInWindow[0];
            decorView.removeView(lazVideoView);
            decorView.addView(lazVideoView, videoLayoutParams);
        }

        return true;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Auto-hide is held off while the finger is on the thumb; onStopTrackingTouch restarts it.
        removeMessages2(LAYOUT_HIDE);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar lastSeekBar) {
        int videoDuration = videoView.getDuration();
        // A tap without a drag leaves the loop's rounded time in seekPosition, which can pass the
        // end: for a 59 700 ms video at 59 600 ms it holds 60 000 and is clamped to 59 700.
        if (videoDuration > 0 && seekPosition >= videoDuration) {
            seekPosition = videoDuration;
        }
        lazVideoView.seekTo(seekPosition);
        // Cleared only after the seek, so the progress loop resumes from the new position.
        userSeeking = false;
        restartHideTimer();
        if (this.seekListener != null) {
            seekListener.onSeekComplete(seekPosition);
        }
    }

    /**
     * Also stops the progress loop and the auto-hide; the total-time label is left as it was. The
     * loop restarts only through onStart or setupController.
     */
    public final void resetProgress() {
        if (controllerHolder == null) {
            return;
        }
        removeMessages2(UPDATE_PROGRESS);
        removeMessages2(LAYOUT_HIDE);
        seekPosition = 0;

        if (controllerHolder.currentTimeTv != null) {
            controllerHolder.currentTimeTv.setText(formatTime(0));
        }

        if (controllerHolder.seekBar != null) {
            controllerHolder.seekBar.setProgress(0);
            controllerHolder.seekBar.setSecondaryProgress(0);
        }

        if (controllerHolder.progressBarBottom != null) {
            controllerHolder.progressBarBottom.setProgress(0);
            controllerHolder.progressBarBottom.setSecondaryProgress(0);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, so the loop's own setProgress calls do not feed back. Example:
        // 250 on a 80 000 ms video gives 20 000 ms, shown as "00:20".
        if (fromUser) {
            userSeeking = true;
            int videoDuration = videoView.getDuration();
            seekPosition = (int) (progress / 1000.0F * videoDuration);

            if (controllerHolder != null && controllerHolder.currentTimeTv != null) {
                controllerHolder.currentTimeTv.setText(formatTime(seekPosition));
            }
        }
    }

    @Override
    public final void onCompletion(IMediaPlayer player) {
        resetProgress();
        // A looping video keeps its state; otherwise the cover returns and the stopped icon is
        // drawn.
        if (!lazVideoView.isLooping()) {
            lazVideoView.setCoverVisible(true);
            this.playState = STATE_STOPPED;
            this.refreshUi();
        }
    }

    public final synchronized void release() {
        removeMessages2(UPDATE_PROGRESS);
        removeMessages2(LAYOUT_HIDE);

        // After this the message helpers are no-ops until onStart or setupController creates a new
        // handler.
        handler = null;
        buffering = false;
        videoView.unregisterOnCompletionListener(this);
        videoView.unregisterOnErrorListener(this);
        videoView.unregisterOnPreparedListener(this);
        videoView.unregisterOnStartListener(this);
        videoView.unregisterOnPauseListener(this);
        videoView.unregisterOnInfoListener(this);

        if (orientationHelper != null) {
            orientationHelper.d(this);
            orientationHelper = null;
        }

        // An attached overlay is removed from the video view; otherwise the layout is only hidden.
        if (controllerHolder != null) {
            if (viewAttached && controllerView != null) {
                videoView.removeView(controllerView);
            } else {
                hideControllerLayout();
            }
        }

        // When the receiver was never registered, as with a non-Activity context, the exception
        // from unregisterReceiver is caught.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final boolean onInfo(IMediaPlayer mediaPlayer, long what, long extra1, long extra2, Object object) {
        // Other info codes change nothing but still trigger the redraw below; true is returned for
        // every code.
        switch ((int) what) {
            case 701: { // buffering started
                buffering = true;
                break;
            }

            case 702: { // buffering ended
                buffering = false;
                lazVideoView.setCoverVisible(false);
                // After buffering, the state follows whether the view is actually playing.
                playState = lazVideoView.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
                break;
            }

            case 3: { // video rendering started
                playState = STATE_PLAYING;
                lazVideoView.setCoverVisible(false);
                break;
            }
        }

        removeMessages2(UPDATE_UI);
        sendDelayedMessage(UPDATE_UI, 0);
        return true;
    }

    @Override
    public final boolean onError(IMediaPlayer player, int what, int extra) {
        // The error listener runs after playState is ERROR but before the redraw that shows the
        // error icon.
        resetProgress();
        playState = STATE_ERROR;
        if (errorListener != null) {
            errorListener.onError();
        }
        refreshUi();
        return false;
    }

    @Override
    public final boolean onBackKeyDown(KeyEvent event) {
        // During a transition the back key is swallowed; in full screen it leaves full screen;
        // otherwise false lets the activity handle it.
        if (transitioning) {
            return true;
        }

        if (fullScreen) {
            toggleFullScreen();
            return true;
        }

        return false;
    }

    @Override
    public final void onPlayRequested() {
        if (playState != STATE_PAUSED) {
            playState = STATE_PREPARING;
        }
        refreshUi();
    }

    @Override
    public final void onSetupStart() {
        if (playState != STATE_PAUSED) {
            playState = STATE_PREPARING;
        }
        refreshUi();
    }

    @Override
    public final void onSetupEnd() {
        // Returning to INIT makes the next redraw show only the start button.
        if (playState != STATE_PAUSED) {
            playState = STATE_INIT;
        }
        removeMessages2(UPDATE_UI);
        sendDelayedMessage(UPDATE_UI, 0);
    }

    public final void setBottomProgressVisible(boolean visible) {
        this.bottomProgressVisible = visible;
    }

    public final void setTopControllerVisible(boolean visible) {
        this.topControllerVisible = visible;
    }

    public final void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public final void setErrorListener(PlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public final void setPlayButtonVisible(boolean visible) {
        this.playButtonVisible = visible;
    }

    public final void setScreenListener(ScreenListener listener) {
        this.screenListener = listener;
    }

    public final void hideFullScreenButton() {
        // Needs setupController to have run, since controllerHolder is null before that.
        controllerHolder.toggleScreenButton.setVisibility(View.GONE);
    }

    public final void setPlaybackListener(ControllerCallback listener) {
        this.playbackListener = listener;
    }

    public final void setToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

    public final void setClickToPauseEnabled(boolean enabled) {
        // The tap handler flips between shown (mode 1, with the hide timer armed) and hidden (mode
        // 2, with any pending hide dropped). Disabling it forces mode 2 at once. The same flag
        // decides in UPDATE_UI which bottom controls mode 1 shows.
        this.clickToPauseEnabled = enabled;
        if (this.clickToPauseEnabled) {
            lazVideoView.setClickable(true);
            lazVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (controlsMode == 2) {
                        controlsMode = 1;
                        LazPlayerController.this.restartHideTimer();
                    } else {
                        removeMessages2(LAYOUT_HIDE);
                        controlsMode = 2;
                    }

                    LazPlayerController.this.refreshUi();
                }
            });
        } else {
            lazVideoView.setOnClickListener(null);
            lazVideoView.setClickable(false);
            removeMessages2(LAYOUT_HIDE);
            this.controlsMode = 2;
            this.refreshUi();
        }
    }

    public final void setSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    public final void togglePlayPause() {
        // Only PLAYING and PAUSED notify the playback listener; LOADING and PREPARING fall through
        // to the redraw alone.
        switch (playState) {
            case STATE_PLAYING: {
                lazVideoView.pause();
                if (this.playbackListener != null) {
                    this.playbackListener.onPlayingChanged(false);
                }
                break;
            }
            case STATE_PAUSED: {
                lazVideoView.requestPlay();
                if (this.playbackListener != null) {
                    this.playbackListener.onPlayingChanged(true);
                }
                break;
            }
            case STATE_ERROR:
            case STATE_STOPPED: {
                // The params are captured before release so that the delayed task can set them
                // again; the player restarts 200 ms later while the controls already show
                // PREPARING.
                final LazVideoViewParams params = lazVideoView.getParams();
                lazVideoView.release(false);
                lazVideoView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        lazVideoView.setVideoParams(params);
                        lazVideoView.requestPlay();
                    }
                }, 200L);
                playState = STATE_PREPARING;
                this.refreshUi();
                break;
            }
            case STATE_INIT: {
                lazVideoView.requestPlay();
                break;
            }
            default: {
                break;
            }
        }

        // Every path redraws and restarts the auto-hide, including the states that take no action.
        refreshUi();
        restartHideTimer();
    }

    /**
     * Called by toggleFullScreen before the view is moved.
     */
    public interface ScreenListener {
        void toFullScreen();
        void toNormalScreen();
    }

    public interface ToggleListener {
        void onToggle();
    }

    /**
     * Receives the position in milliseconds that was just sought to.
     */
    public interface OnSeekListener {
        void onSeekComplete(int progress);
    }

    /**
     * Receives the playback time rounded to whole seconds, in milliseconds, once per progress
     * tick, but not while the user is dragging.
     */
    public interface ProgressListener {
        void onPlayProgress(int progress);
    }

    public interface PlayerErrorListener {
        void onError();
    }
}
