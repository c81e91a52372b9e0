/*
 * Adapts a TaoLiveVideoView to the AbsVideoView contract. The constructor builds the player
 * config, creates the view and registers listeners. These relay completion, error, start, pause,
 * buffering, first-frame and prepared events to the optional status listener. Autoplay waits until
 * the render surface exists. Times are in seconds at the AbsVideoView boundary but in milliseconds
 * inside the player. When disableControls is set, looping, seeking, the control bar and the
 * current-time query are all switched off.
 */
package com.taobao.tbliveweexvideo;

import android.content.Context;
import android.view.View;

import com.taobao.taobaoavsdk.widget.extra.PlaybackController;
import com.taobao.taobaoavsdk.widget.media.IRenderView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NormalVideoView extends AbsVideoView {

    private Context context;
    private TaoLiveVideoView videoView;
    private TaoLiveVideoViewConfig videoConfig;
    private boolean autoPlay;
    /**
     * Starts true and is cleared after the first surface-triggered start, so autoplay fires at
     * most once even if the surface is created again.
     */
    private boolean pendingStart = true;
    /**
     * Fixed at construction. It picks scenario type 0 instead of 2 and stops setLoop,
     * setCurrentTime, setControls and getCurrentTime from reaching the player.
     */
    private boolean disableControls;
    /**
     * Cached here so getMuted reports the last value set rather than asking the player.
     */
    private boolean muted = false;

    private PlaybackController playbackController;

    /**
     * May be null. Every relay checks it first, so events that arrive before
     * setOnVideoStatusListener are dropped.
     */
    private IOnVideoStatusListener statusListener;

    public NormalVideoView(Context context, boolean disableControls, String feedId) {
        this.context = context;
        this.disableControls = disableControls;
        videoConfig = new TaoLiveVideoViewConfig("AliWeexVideo");
        videoConfig.mFeedId = feedId;
        videoConfig.mRenderType = 2;
        videoConfig.mScenarioType = this.disableControls ? 0 : 2;
        videoView = new TaoLiveVideoView(context);
        // The config is applied before any listener is registered or source is set.
        videoView.initConfig(videoConfig);
        videoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
                // autoPlay is read when the surface appears, so setAutoPlay must come first. If
                // autoPlay is false, pendingStart stays true and a later surface can still start
                // playback.
                if (autoPlay && pendingStart) {
                    videoView.start();
                    pendingStart = false;
                }
            }

            @Override
            public void onSurfaceDestroyed() {

            }
        });
        videoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (statusListener != null) {
                    statusListener.onComplete();
                }
            }
        });
        videoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (statusListener != null) {
                    // Only extra is forwarded as the error code; what is discarded.
                    statusListener.onError(extra);
                }
                return false;
            }
        });
        videoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer iMediaPlayer) {
                if (statusListener != null) {
                    statusListener.onStart();
                }
            }
        });
        videoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer mediaPlayer) {
                if (statusListener != null) {
                    statusListener.onPause();
                }
            }
        });
        videoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, long extra1, Object obj) {
                // Only codes 701, 702 and 3 are relayed. Every code, handled or not, returns true.
                switch ((int)what) {
                    // buffering started
                    case 701:
                        if (statusListener != null) {
                            statusListener.onStalled();
                        }
                        break;
                    // buffering ended
                    case 702:
                        if (statusListener != null) {
                            statusListener.onBufferEnd();
                        }
                        break;
                    // first video frame rendered
                    case 3:
                        if (statusListener != null) {
                            statusListener.onFirstFrameRendered();
                        }
                        break;
                }
                return true;
            }
        });
        videoView.registerOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (statusListener != null) {
                    statusListener.onPrepared();
                }
            }
        });
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void setScale(String scale) {
        IRenderView renderView = videoView.getRenderView();
        if (renderView != null) {
            // "contain" maps to aspect ratio 0 and "cover" to 1. Other strings, or a missing
            // render view, leave the ratio unchanged.
            if ("contain".equals(scale)) {
                renderView.setAspectRatio(0);
            } else if ("cover".equals(scale)) {
                renderView.setAspectRatio(1);
            }
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (disableControls) {
            return;
        }
        videoView.setLooping(loop);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setVolume(float volume) {
        // The same volume is applied to the left and right channels.
        videoView.setVolume(volume, volume);
    }

    @Override
    public void setSrc(String src) {
        videoView.setVideoPath(src);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void play() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void setControls(boolean show) {
        if (disableControls) {
            return;
        }
        if (show) {
            if (playbackController == null) {
                // Created lazily on the first show and reused afterwards, so listeners are
                // registered once.
                playbackController = new PlaybackController(context, videoView);
                playbackController.init();
                playbackController.setPlayProgressListener(new PlaybackController.ProgressListener() {
                    @Override
                    public void onPlayProgress(int progress) {
                        if (statusListener != null) {
                            // Converts milliseconds to whole seconds by integer division, for
                            // example 2500 becomes 2.
                            statusListener.onTimeUpdate(progress / 1000);
                        }
                    }
                });
                playbackController.setScreenModeListener(new PlaybackController.ScreenModeListener() {
                    @Override
                    public boolean toFullScreen() {
                        // In full screen, touch events on the video view are blocked, and they are
                        // unblocked on return to normal screen.
                        videoView.blockTouchEvent(true);
                        return false;
                    }

                    @Override
                    public boolean toNormalScreen() {
                        videoView.blockTouchEvent(false);
                        return false;
                    }
                });
            }
            // The state is refreshed before each show so the controls reflect the current
            // playback.
            playbackController.updateState();
            playbackController.showControls();
        } else {
            // Hiding before any show does nothing because no controller exists yet.
            if (playbackController != null) {
                playbackController.hideControls();
            }
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        videoView.setMuted(muted);
    }

    @Override
    public boolean getMuted() {
        return this.muted;
    }

    @Override
    public void setCurrentTime(long progress) {
        if (disableControls) {
            return;
        }
        // Converts seconds to milliseconds, for example 12 becomes 12000. Values above 2,147,483
        // seconds overflow the int cast.
        videoView.seekTo((int)(progress * 1000));
    }

    @Override
    public void setOnVideoStatusListener(IOnVideoStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setLandscape(boolean landscape) {

    }

    @Override
    public long getCurrentTime() {
        if (disableControls) {
            return 0L;
        }

        // Milliseconds are truncated to whole seconds, so 4999 becomes 4.
        return videoView.getCurrentPosition() / 1000;
    }

    @Override
    public int getVideoWidth() {
        return videoView.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return videoView.getVideoHeight();
    }

    @Override
    public void destroy() {
        // Releases the player; the status listener and controller references stay held.
        videoView.release();
    }

    @Override
    public void setPoster(String posterSrc) {

    }
}
