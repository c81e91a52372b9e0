/*
 * Wraps a RatioVideoView in a FrameLayout, together with a play/pause button, a cover image and a
 * progress bar inflated from a layout, and drives them from MediaPlayer callbacks. If start or
 * resume is called before the video is prepared, the request is stored in autoPlayWhenPrepared and
 * carried out in onPrepared. start hides the controller and cover and arms shouldProcessProgress.
 * The next rendering-start info event then begins a progress polling loop on the handler. On
 * completion the cover and play button come back, and playback restarts if loop is set. release
 * removes all pending handler work. PlayerCallback receives completion, preparation (with whether
 * it was the first) and a single non-Wi-Fi prompt.
 */
package com.zalnotra.android.videoproduction.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.utils.DeviceUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;

import java.util.HashMap;
import java.util.Objects;

public class SimplePlayer extends FrameLayout implements View.OnTouchListener, View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "TPPlayer";

    private RatioVideoView videoView;
    private ProgressBar progressBar;
    private ImageView play;
    private TUrlImageView cover;
    /**
     * Playback position in milliseconds, sampled by progressTask and by pause.
     */
    private int currentPosition;
    private boolean isPrepared;
    /**
     * Set when start or resume runs before preparation; onPrepared clears it and calls start once.
     */
    private boolean autoPlayWhenPrepared;
    /**
     * Armed by start so the next MEDIA_INFO_VIDEO_RENDERING_START posts progressTask once; it is
     * cleared there, so repeated info events cannot stack polling loops.
     */
    private boolean shouldProcessProgress;
    private boolean loop;
    private volatile boolean showController;
    private String videoPath;
    /**
     * The intended play state: flipped by the play button, set by start, and cleared by
     * completion, stop and release; resume restarts only while it is true.
     */
    private boolean shouldPlay;
    /**
     * Set by pause even when nothing is playing, and cleared on completion; resume restarts only
     * when it is set.
     */
    private boolean isPaused;
    private boolean showPlayWhenComplete;
    PlayerCallback callback;
    /**
     * True until the first onPrepared, which alone sets the initial button icon and visibility;
     * its old value is passed to PlayerCallback.onPrepared.
     */
    private boolean isFirstPrepared = true;
    private Handler handler;
    /**
     * Keeps resume from calling start again before rendering begins; onInfo clears it at rendering
     * start.
     */
    private boolean isResuming;
    /**
     * Limits onShowDialog to one call per instance; it is set only when a callback was present to
     * receive the prompt.
     */
    private boolean tipsShowed;
    private boolean mute;

    public SimplePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlayWhenComplete = true;
        loop = false;
        showController = true;
        // The no-argument Handler binds to the constructing thread's looper, and progressTask
        // updates views through it.
        handler = new Handler();
        init();
    }

    public SimplePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showPlayWhenComplete = true;
        loop = false;
        showController = true;
        handler = new Handler();
        init();
    }

    /**
     * Acts only after preparation; INVISIBLE rather than GONE keeps the button's layout space.
     */
    private void toggleController() {
        if (isPrepared) {
            play.setVisibility(showController ? VISIBLE : INVISIBLE);
        }
    }

    @TargetApi(17)
    public void init() {
        setForegroundGravity(Gravity.CENTER);
        // attachToRoot is true, so the inflated children join this layout directly and
        // findViewById on this finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.taopai_player, this, true);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        play = findViewById(R.id.play);
        cover = findViewById(R.id.player_cover);
        videoView = (RatioVideoView) findViewById(R.id.tp_player);
        videoView.setZOrderOnTop(false);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        // One-shot listener: it removes itself first so it runs only once, then sets the progress
        // bar to the video view's laid-out width.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
                layoutParams.width = videoView.getWidth();
                progressBar.setLayoutParams(layoutParams);
            }
        });

        play.setOnClickListener(this);

        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.play == id) {
            // The state is flipped before acting: a tap while shouldPlay is true pauses, any other
            // tap starts.
            shouldPlay = !shouldPlay;
            if (shouldPlay) {
                start();
            } else {
                pause();
            }
        }
    }

    public void setCoverUrl(String imgUrl) {
        cover.setImageUrl(imgUrl);
    }

    public void setShowController(boolean showController) {
        this.showController = showController;
    }

    public void setShowProgressBar(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }


    public void setMute(boolean mute){
        this.mute = mute;
    }
    /**
     * Polls while playing: percent = position * 100 / duration, e.g. 4500 of 18000 ms gives 25. It
     * reposts every 200 ms until the position equals the duration (progress 100, no repost) or
     * playback stops; with a non-positive duration it reposts without updating.
     */
    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            if (videoView.isPlaying()) {
                currentPosition = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                if (currentPosition == duration) {
                    progressBar.setProgress(100);
                } else {
                    if (duration > 0) {
                        int progress = (int) (currentPosition * 100.0 / duration);
                        progressBar.setProgress(progress);
                    }
                    SimplePlayer.this.handler.postDelayed(this, 200L);
                }
            }
        }
    };

    public void setShowPlayWhenComplete(boolean showPlayWhenComplete) {
        this.showPlayWhenComplete = showPlayWhenComplete;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        videoView.setVideoPath(videoPath);
    }

    /**
     * Notifies the callback first, then restores the cover, the play icon and full progress;
     * isPrepared stays true, so a loop restart through start can play again at once.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Objects.toString(mp);
        if (callback != null) {
            callback.onComplete();
        }
        cover.setVisibility(VISIBLE);
        isPaused = false;
        shouldPlay = false;
        play.setImageResource(R.drawable.taopai_td_icon_play);
        if (showPlayWhenComplete) {
            play.setVisibility(VISIBLE);
        }
        progressBar.setProgress(100);
        if (loop) {
            start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("what", String.valueOf(what));
        trackMap.put("extra", String.valueOf(extra));
        SpmUtils.exposure("sv_upload", "preview", "player", "preview_player_error", trackMap);
        return false;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only the first rendering start after each start() begins polling, because
        // shouldProcessProgress is cleared in the same step.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (shouldProcessProgress) {
                isResuming = false;
                shouldProcessProgress = false;
                handler.post(progressTask);
            }
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // Captured before isFirstPrepared is cleared, so the callback receives the original value.
        boolean processFirstPrepared = isFirstPrepared;
        if (isFirstPrepared) {
            isFirstPrepared = false;
            if (showController) {
                play.setVisibility(VISIBLE);
            }
            play.setImageResource(videoView.isPlaying() ? R.drawable.taopai_qn_icon_pause : R.drawable.taopai_td_icon_play);
        }
        if (autoPlayWhenPrepared) {
            autoPlayWhenPrepared = false;
            start();
        }
        // Mute is applied only here, so setMute takes effect at the next preparation.
        if(mute){
            mp.setVolume(0,0);
        }
        if (callback != null) {
            callback.onPrepared(processFirstPrepared);
        }
    }

    public void release() {
        shouldPlay = false;
        videoView.stopPlayback();
        // A null token removes every pending message, including a queued progressTask.
        handler.removeCallbacksAndMessages(null);
        videoView.suspend();
    }

    public void setZorderOnTop(boolean onTop) {
        videoView.setZOrderOnTop(onTop);
    }

    public void setZOrderMediaOverlay(boolean onTop) {
        videoView.setZOrderMediaOverlay(onTop);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Mirrored onto the video view so it follows the container's visibility.
        videoView.setVisibility(visibility);
    }

    public void resume() {
        // A restart needs all of these: prepared, paused earlier, not playing now, no resume
        // already pending, and shouldPlay still true.
        boolean shouldPause = this.isPaused;
        if (isPrepared) {
            if (shouldPause) {
                if (!videoView.isPlaying()) {
                    if (!isResuming) {
                        if (shouldPlay) {
                            isResuming = true;
                            start();
                        }
                    }
                }
            }
        } else {
            // Before preparation, resume arms auto-play; when the controller is shown it also
            // shows the play button and cover.
            autoPlayWhenPrepared = true;
        }
        if (!isPrepared) {
            if (play != null) {
                if (cover != null) {
                    if (showController) {
                        play.setVisibility(VISIBLE);
                        cover.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    public void seekTo(int i) {
        videoView.seekTo(i);
    }

    public void setCallback(PlayerCallback Callback) {
        this.callback = Callback;
    }

    public void start() {
        // Needs a non-empty path and a prepared player. If the player is unprepared the request is
        // remembered; with an empty path and a prepared player, nothing happens.
        if (!TextUtils.isEmpty(videoPath) && isPrepared) {
            // The non-Wi-Fi prompt does not block: playback continues right after onShowDialog.
            if (!DeviceUtils.isWifiConnected(getContext()) && !tipsShowed) {
                if (callback != null) {
                    callback.onShowDialog();
                    tipsShowed = true;
                }
            }
            shouldPlay = true;
            play.setImageResource(R.drawable.taopai_qn_icon_pause);
            // The controller is hidden as soon as playback starts; toggleController applies this
            // because isPrepared is true here.
            showController = false;
            toggleController();
            shouldProcessProgress = true;
            videoView.start();
            cover.setVisibility(GONE);
        } else {
            if (!isPrepared) {
                autoPlayWhenPrepared = true;
            }
        }

    }

    public void stop() {
        shouldPlay = false;
        videoView.stopPlayback();
        handler.removeCallbacks(progressTask);
        // After stop, start only arms autoPlayWhenPrepared until the view prepares again, for
        // example after setVideoPath.
        isPrepared = false;
        progressBar.setProgress(0);
    }

    public void pause() {
        // Set before the playing check, so a pause requested while idle still lets resume restart
        // later.
        isPaused = true;
        if (!videoView.isPlaying()) {
            return;
        }
        play.setImageResource(R.drawable.taopai_qn_icon_pause);
        handler.removeCallbacks(progressTask);
        currentPosition = videoView.getCurrentPosition();
        progressBar.setProgress(currentPosition * 100 / videoView.getDuration());
        videoView.pause();
    }

    public interface PlayerCallback {
        public void onComplete();

        public void onPrepared(boolean firstPrepared);

        void onShowDialog();
    }


}
