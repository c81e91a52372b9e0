/*
 * Wraps a TaoLiveVideoView player in a FrameLayout, with a black back image and a cover image
 * stacked inside the player, and exposes setup, play, pause, mute, seek and release controls plus
 * forwarded player events. Setup through setSrc or setVideoParams builds a player config from the
 * params, passes the source to a VideoInfoLoader, and sets the play path once a URL is known.
 * requestPlay then asks the preload manager to preload the video and queues a start message on a
 * handler bound to the constructing thread's looper. The handler polls that message every 5 ms
 * until the surface exists and the source is resolved, then starts playback with the stored mute
 * state. The flags started, awaitingStart, sourceReady, firstFrameReady, paused and released
 * coordinate these steps across the callbacks.
 */
package com.zalnotra.android.videosdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videosdk.config.VideoUncompatibleDevices;
import com.zalnotra.android.videosdk.model.VideoInfoLoader;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.preload.PreloadManager;
import com.zalnotra.android.videosdk.preload.VideoPreLoadFuture;
import com.zalnotra.android.videosdk.rpc.callback.ActionCallback2;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.IRenderView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * a video view of lazada
 * <p>
 * the params:
 * {@link LazVideoViewParams#mCoverUrl} the video cover
 * {@link LazVideoViewParams#mVideoId} the video id
 * {@link LazVideoViewParams#mCacheKey} the key of cached bytes
 * {@link LazVideoViewParams#mbEnableRecycle} passed to the player config
 * {@link LazVideoViewParams#mBizId} the business id
 * {@link LazVideoViewParams#mAccountId} the account id.
 * {@link LazVideoViewParams#mVideoWidth} the video width.
 * {@link LazVideoViewParams#mVideoHeight} the video height.
 */
public class LazVideoView extends FrameLayout implements IVideoView, LifecycleObserver {
  /**
   * The wrapped player. It is created in the constructor and never reassigned, so the back and
   * cover images added to it stay its children for the life of this view.
   */
  final TaoLiveVideoView videoView;

  public interface FocusListener {
    void onFocusChanged(boolean hasFocus);
  }

  public interface VideoPrepareListener {

    void onPlayRequested();

    void onSetupStart();

    void onSetupEnd();
  }

  public interface OnCompletionListener {
    void onCompletion();
  }

  public interface OnInfoListener {
    void onInfo2(int what);
  }

  private final Context context;

  private ImageView backImage;

  private TUrlImageView coverImage;

  /**
   * muted holds the requested mute state even while nothing is playing, so startPlayback can apply
   * it later. firstFrameReady is set when the player's surface is created, and message 1 waits for
   * it.
   */
  private boolean muted = false, firstFrameReady = false;
  private boolean started = false;
  /**
   * Stays true until startPlayback runs. Together with autoPlay, it lets the surface and loader
   * callbacks queue a start on their own.
   */
  private boolean awaitingStart = true;
  /**
   * sourceReady starts true and holds the value returned by loadVideoInfo. Both loader callbacks
   * and setupPlayer set it to false, and playback is only started once it is false.
   */
  private boolean released = false, sourceReady = true;
  private String currentSource;
  private boolean autoPlay;

  private LazVideoViewParams params;

  private final HashMap<String, String> dynamicSourceMap = new HashMap<>();

  private VideoPrepareListener prepareListener;

  private OnInfoListener infoListener;

  private PlaybackHandler handler;

  /**
   * Handles two message codes for one view. It holds the view weakly, so queued or delayed
   * messages cannot keep a detached view alive, and they do nothing once the view has been
   * collected.
   */
  public static final class PlaybackHandler extends Handler {
    private WeakReference<LazVideoView> viewRef;

    PlaybackHandler(LazVideoView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public final void handleMessage(Message msg) {
      LazVideoView view = viewRef.get();
      if (view == null) {
        return;
      }
      switch (msg.what) {
        case 1: {
          // Polls until both conditions hold. For example, if the surface is ready but the loader
          // has not answered, the message is re-sent every 5 ms. Removing message 1, as pause and
          // release do, is the only other way the loop stops.
          if (view.firstFrameReady && !view.sourceReady) {
            startPlayback(view);
            removeMessages(1);
          } else {
            sendEmptyMessageDelayed(1, 5);
          }
          break;
        }
        case 2: {
          // preloadRetries starts at 1 and is increased on each message 2. After the counter
          // passes 20, further messages return without doing anything.
          view.preloadRetries++;
          if (view.preloadRetries > 20) {
            return;
          }
          String[] testVideoIds = PreloadManager.TEST_VIDEO_IDS;
          new Random().nextInt(30);
          PreloadManager manager = PreloadManager.getInstance();
          String videoId = testVideoIds[3];
          if (!TextUtils.isEmpty("test") && !TextUtils.isEmpty(videoId)) {
            VideoPreLoadFuture future = manager.videoPreLoadFutureArrayMap.get("test");
            if (future != null) {
              future.preload(videoId);
            }
          }
          break;
        }
      }
    }
  }

  /**
   * Marks the start as consumed so later callbacks do not queue another one. The mute state is
   * applied both before and after start(), so the chosen volume is in place on both sides of the
   * start call.
   */
  static void startPlayback(LazVideoView view) {
    view.awaitingStart = false;
    if (view.muted) {
      view.videoView.setVolume(0f, 0f);
      view.videoView.setMuted(true);
    } else {
      view.videoView.setVolume(1f, 1f);
      view.videoView.setMuted(false);
    }
    view.videoView.start();
    if (view.muted) {
      view.videoView.setVolume(0f, 0f);
      view.videoView.setMuted(true);
    } else {
      view.videoView.setVolume(1f, 1f);
      view.videoView.setMuted(false);
    }
  }

  /**
   * Records that the surface exists. If auto-play is on, no start has happened yet and no poll is
   * queued, it queues one, so a surface that arrives after the URL still starts playback.
   */
  private TaoLiveVideoView.SurfaceListener surfaceListener = new TaoLiveVideoView.SurfaceListener() {
    @Override
    public final void onSurfaceCreated() {
      firstFrameReady = true;
      if (autoPlay && awaitingStart && !handler.hasMessages(1)) {
        handler.sendEmptyMessage(1);
      }
    }

    @Override
    public final void a() {}
  };

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    toString();
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    toString();
  }

  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus) {
    toString();
    super.onWindowFocusChanged(hasWindowFocus);
    if (focusListener != null) {
      focusListener.onFocusChanged(hasWindowFocus);
    }
  }

  private FocusListener focusListener;

  public LazVideoView(Context context) {
    this(context, null);
  }

  public LazVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Builds the view hierarchy, with the player filling this layout and the back image and cover
   * image filling the player. It also creates the handler before the loader callback, which uses
   * it.
   */
  public LazVideoView(@NonNull final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    videoView = new TaoLiveVideoView(context);
    // Listeners are registered before any config or source is set, so start, pause, info and error
    // events from the first playback reach the status listener.
    registerListeners();
    videoView.setLogAdapter(new com.alibaba.motu.crashreportadapter.a_2());
    addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    backImage = new ImageView(context);
    backImage.setBackgroundColor(Color.BLACK);
    backImage.setScaleType(ImageView.ScaleType.FIT_XY);
    backImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    videoView.addView(backImage);
    this.coverImage = new TUrlImageView(context);
    LayoutParams coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    coverImage.setLayoutParams(coverParams);
    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    videoView.addView(coverImage, coverParams);
    videoView.setSurfaceListener(surfaceListener);
    toString();
    videoView.setPlayerType(3);
    if (context instanceof LifecycleOwner) {
      setLifecycleOwner((LifecycleOwner) context);
    }
    handler = new PlaybackHandler(this);
    // On success, the callback swaps the source for the resolved play URL, gives it to the player
    // and, if auto-play is waiting, queues the start poll. On error it only clears sourceReady,
    // which lets a queued poll go ahead with whatever path is already set.
    videoModel = new VideoInfoLoader(context, new ActionCallback2() {
      @Override
      public final void onError() {
        sourceReady = false;
      }

      @Override
      public final void onSuccess() {
        sourceReady = false;
        currentSource = videoModel.getPlayUrl(currentSource);
        if (videoView != null) {
          videoView.setVideoPath(currentSource);
        }
        if (autoPlay && awaitingStart && !handler.hasMessages(1)) {
          handler.sendEmptyMessage(1);
        }
      }
    });
    // The player background is transparent by default. setBackgroundView can change it later.
    setBackgroundView(Color.TRANSPARENT);
  }

  /**
   * start to preload
   */
  private void startPreload() {
    // Clears paused, so a first-frame event after a resume no longer pauses playback again.
    paused = false;
    boolean hasCached = false;
    hasCached = PreloadManager.getInstance().isPreloaded(currentSource);
    if (hasCached) {
      String videoId = params.mVideoId;
    }
    PreloadManager manager = PreloadManager.getInstance();
    String preloadBusId = params.preloadBusId;
    String videoId = params.mVideoId;
    // Preloading only happens when both a preload business id and a video id are set, and only if
    // a preload future is registered under that business id.
    if (!TextUtils.isEmpty(preloadBusId) && !TextUtils.isEmpty(videoId)) {
      VideoPreLoadFuture future = manager.videoPreLoadFutureArrayMap.get(preloadBusId);
      if (future != null) {
        future.preload(videoId);
      }
    }

    // Queues the start poll, at most one copy. It still waits for the surface and a resolved
    // source before starting.
    if (!handler.hasMessages(1)) {
      handler.sendEmptyMessage(1);
    }
  }

  private boolean paused;

  /**
   * Only has an effect after a play request has set started. Before that it does nothing.
   */
  public final void resumePreload() {
    toString();
    if (started) {
      startPreload();
    }
  }

  private int preloadRetries = 1;

  /**
   * Completion is reported to both the plain completion listener and the status listener, in that
   * order.
   */
  private IMediaPlayer.OnCompletionListener playerCompletionListener = new IMediaPlayer.OnCompletionListener() {
    @Override
    public final void onCompletion(IMediaPlayer player) {
      if (LazVideoView.this.completionListener != null) {
        LazVideoView.this.completionListener.onCompletion();
      }
      if (statusListener != null) {
        statusListener.onComplete();
      }
    }
  };

  private IMediaPlayer.OnErrorListener playerErrorListener = new IMediaPlayer.OnErrorListener() {
    @Override
    public final boolean onError(IMediaPlayer player, int what, int extra) {
      if (statusListener != null) {
        statusListener.onError();
      }
      return false;
    }
  };

  /**
   * On start, the info listener receives code 1001 and the status listener receives onStart.
   * Pause, below, reports 1002 the same way.
   */
  private TaoLiveVideoView.o_2 playerStartListener = new TaoLiveVideoView.o_2() {
    @Override
    public final void onStart(IMediaPlayer player) {
      if (LazVideoView.this.infoListener != null) {
        LazVideoView.this.infoListener.onInfo2(1001);
      }
      if (statusListener != null) {
        statusListener.onStart();
      }
    }
  };

  private TaoLiveVideoView.n_2 playerPauseListener = new TaoLiveVideoView.n_2() {
    @Override
    public final void onPause(IMediaPlayer player) {
      if (LazVideoView.this.infoListener != null) {
        LazVideoView.this.infoListener.onInfo2(1002);
      }
      if (statusListener != null) {
        statusListener.onPause();
      }
    }
  };


  private IMediaPlayer.OnInfoListener playerInfoListener = new IMediaPlayer.OnInfoListener() {
    @Override
    public final boolean onInfo(IMediaPlayer player, long what, long extra, long extra2, Object obj) {
      // The info code is a long and is cast to int. Only the three codes below are acted on, and
      // every code returns true.
      int infoType = (int) what;
      switch (infoType) {
        // rendering started
        case 3: {
          if (statusListener != null) {
            statusListener.onFirstFrameRendered();
          }
          // Hides the cover and shows the texture, after the 500 ms delay in setCoverVisible.
          LazVideoView.this.setCoverVisible(false);
          // If pause() was called before the first frame rendered, playback that starts anyway is
          // paused again here.
          if (paused && LazVideoView.this.firstFrameReady && isPlaying()) {
            Objects.toString(LazVideoView.this);
            videoView.pause();
          }
          break;
        }
        // buffering started
        case 701: {
          if (statusListener != null) {
            statusListener.onBufferingStart();
          }
          break;
        }
        // buffering ended
        case 702: {
          if (statusListener != null) {
            statusListener.onBufferingEnd();
          }
          break;
        }
        default:
          break;
      }
      return true;
    }
  };

  private IMediaPlayer.OnPreparedListener playerPreparedListener = new IMediaPlayer.OnPreparedListener() {
    @Override
    public final void onPrepared(IMediaPlayer player) {
      if (statusListener != null) {
        statusListener.onPrepared();
      }
    }
  };

  /**
   * The null check returns early without registering anything. release unregisters the same six
   * listeners, and setVideoParams calls this again afterwards to re-attach them.
   */
  private void registerListeners() {
    if (null == videoView) {
      return;
    }
    videoView.registerOnCompletionListener(playerCompletionListener);
    videoView.registerOnErrorListener(playerErrorListener);
    videoView.registerOnStartListener(playerStartListener);
    videoView.registerOnPauseListener(playerPauseListener);
    videoView.registerOnInfoListener(playerInfoListener);
    videoView.registerOnPreparedListener(playerPreparedListener);
  }

  private void setLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
  }

  public final boolean isLooping() {
    return looping;
  }

  /**
   * Returns false when there is no player, instead of failing.
   */
  public final boolean isPlaying() {
    return videoView != null && videoView.isPlaying();
  }

  public final void seekTo(int msec) {
    videoView.seekTo(msec);
  }

  public final void setToken(String token) {
    videoView.getConfig().mToken = token;
  }

  /**
   * Posted with a 500 ms delay on the handler. The cover and the texture are always set to
   * opposite states, and INVISIBLE keeps their layout space. For example, setCoverVisible(false)
   * shows the video surface half a second later.
   */
  public final void setCoverVisible(boolean visible) {
    toString();
    if (coverImage != null) {
      handler.postDelayed(new Runnable() {
        @Override
        public final void run() {
          LazVideoView.this.coverImage.setVisibility(visible ? VISIBLE : INVISIBLE);
          View textureView = getTextureView();
          if (textureView != null) {
            textureView.setVisibility(visible ? INVISIBLE : VISIBLE);
          }
        }
      }, 500);
    }
  }

  /**
   * Does nothing without params or after play has been requested. So a new source only reaches the
   * player before requestPlay, or after setVideoParams or release has cleared started.
   */
  private void setupPlayer() {
    toString();
    if (params == null) {
      toString();
    } else if (started) {
        toString();
    } else {
      if (prepareListener != null) {
        prepareListener.onSetupStart();
      }
      awaitingStart = true;
      currentSource = params.mVideoId;
      String videoBizId = params.mBizId;

      // Supported sources are also recorded as the feed id, which is then copied into the config
      // below.
      if (!VideoInfoLoader.isUnsupportedUrl(currentSource)) {
        params.feedId = currentSource;
      }

      TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig(videoBizId);
      config.mScenarioType = 2;
      config.mScaleType = 0;
      config.mPlayerType = 3;
      config.mRenderType = 2;
      config.mbEnableTBNet = true;
      config.mAccountId = params.mAccountId;
      config.mExpectedVideoInfo = params.mExpectedVideoInfo;
      config.mFeedId = params.feedId;
      config.mSpmUrl = params.spmUrl;
      config.mSubBusinessType = params.mSubBusinessType;
      // The H.264 decoder setting depends on the API level: 0 below Android M (API 23) and 1 from
      // M on.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        config.mDecoderTypeH264 = 0;
      } else {
        config.mDecoderTypeH264 = 1;
      }
      config.mDecoderTypeH265 = 0;
      config.mbShowNoWifiToast = false;
      config.mbEnableRecycle = params.mbEnableRecycle;
      // The map goes from manufacturer name to a '|'-separated list of models. Models are matched
      // case-insensitively. The manufacturer is tried first as reported and then in lower case.
      // For example, a manufacturer "Acme" with model "X2" and the map {"acme": "X1|x2"} misses on
      // the first lookup, then matches "x2" on the second.
      Map<String, String> uncompatibleDeviceMap = VideoUncompatibleDevices.getUncompatibleDevices();
      if (uncompatibleDeviceMap != null && uncompatibleDeviceMap.size() != 0) {
        String deviceVendor = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        boolean uncompatibleDevice = false;
        String phones = uncompatibleDeviceMap.get(deviceVendor);
        if (!TextUtils.isEmpty(phones)) {
          String[] phoneArr = phones.split("\\|");
          if (phoneArr != null) {
            for (String phone : phoneArr) {
              if (deviceModel.equalsIgnoreCase(phone)) {
                uncompatibleDevice = true;
                break;
              }
            }
          }
        }
        if (!uncompatibleDevice && (phones = uncompatibleDeviceMap.get(deviceVendor.toLowerCase())) != null && !TextUtils.isEmpty(phones)) {
          String[] phoneArr = phones.split("\\|");
          if (phoneArr != null) {
            for (String phone : phoneArr) {
              if (deviceModel.equalsIgnoreCase(phone)) {
                uncompatibleDevice = true;
                break;
              }
            }
          }
        }
        // Matching devices get player type 2 instead of 3.
        if (uncompatibleDevice) {
          toString();
          config.mPlayerType = 2;
          config.mCacheKey = "";
        }
      }
      config.mToken = currentSource;
      // With no token, a source is picked from mVideoIds: the first on Wi-Fi, otherwise the last.
      // For example, with three ids and no Wi-Fi, index 2 is used. An empty or null list throws.
      if (TextUtils.isEmpty(config.mToken)) {
        List<String> videoIds = params.mVideoIds;
        int size = videoIds != null ? videoIds.size() : 0;
        if (size <= 0) {
          throw new RuntimeException("video source not specified.");
        }
        int index = AppEnvironment.isWifiConnected(context) ? 0 : size - 1;
        currentSource = params.mVideoIds.get(index);
      }
      // The cache key is the MD5 of the chosen source, so the same source always maps to the same
      // cache entry.
      config.mCacheKey = AppEnvironment.md5(currentSource);
      getContext();
      toString();

      String playUrl = currentSource;
      // The loader's result decides the path. If it returns false, the play URL is set at once
      // below. Otherwise the loader's success callback sets it later.
      this.sourceReady = this.videoModel.loadVideoInfo(playUrl);
      videoView.initConfig(config);
      // Rewinds to the start and writes the cache key into the player's config once more, after
      // initConfig.
      videoView.seekTo(0);
      videoView.getConfig().mCacheKey = config.mCacheKey;
      if (!sourceReady) {
        currentSource = videoModel.getPlayUrl(currentSource);
        videoView.setVideoPath(currentSource);
      }
      // The cover is shown over the player until the first frame renders. A separate image request
      // is also fetched, with success and failure listeners.
      if (!TextUtils.isEmpty(params.mCoverUrl)) {
        this.coverImage.setImageUrl(params.mCoverUrl);
        this.coverImage.bringToFront();
        this.coverImage.requestLayout();
      }
      String coverUrl = params.mCoverUrl;
      if (!TextUtils.isEmpty(coverUrl)) {
        e_2 imageRequest = Phenix.instance().load(coverUrl);
        imageRequest.I(new PhenixSuccessCoverListener(this));
        imageRequest.l(new PhenixFailEventListener());
        imageRequest.fetch();
      }

      // The controller is created once and reused, with progress and screen toggle events
      // forwarded to this view. When controls are turned off, an existing controller is told to
      // hide its UI instead.
      if (controlsEnabled) {
        if (playerController == null) {
          playerController = new PlayerController(context, videoView);
          playerController.setDefaultControllerHolder();
          playerController.setPlayProgressListener(new PlayProgressForwarder(this));
          playerController.setToggleScreenListener(new ToggleScreenForwarder(this));
        }
        playerController.p();
        playerController.l();
      } else if (playerController != null) {
        playerController.g();
      }
      toString();
      if (prepareListener != null) {
        prepareListener.onSetupEnd();
      }
    }
  }

  /**
   * Called by the client when it's ready to play.
   */
  public final void requestPlay() {
    // Ignored after release. The first request with a prepare listener set marks the view as
    // started, which also blocks further setupPlayer calls, and notifies the listener once.
    toString();
    if (released) {
      return;
    }
    if (null != prepareListener && !started) {
      started = true;
      prepareListener.onPlayRequested();
    }
    startPreload();
  }

  public void setCoverScaleType(ImageView.ScaleType scaleType) {
    if (coverImage != null) {
      coverImage.setScaleType(scaleType);
    }
  }

  /**
   * public methods
   */
  public ImageView getBackImage() {
    return this.backImage;
  }

  public int getCurrentPosition() {
    return videoView != null ? videoView.getCurrentPosition() : 0;
  }

  @Override
  public long getCurrentTime() {
    // Converts milliseconds to whole seconds by integer division. For example, 2999 ms gives 2.
    return videoView != null ? (long) (videoView.getCurrentPosition() / 1000) : 0L;
  }

  @Override
  public boolean getMuted() {
    return muted;
  }

  public LazVideoViewParams getParams() {
    return this.params;
  }

  private TextureView cachedTextureView;

  /**
   * Caches the first TextureView child of the player. If none exists yet, it returns null and
   * searches again on the next call.
   */
  public View getTextureView() {
    if (cachedTextureView == null) {
      for (int i = 0; i < videoView.getChildCount(); ++i) {
        View child = videoView.getChildAt(i);
        if (child instanceof TextureView) {
          cachedTextureView = (TextureView) child;
          return child;
        }
      }
    }
    return cachedTextureView;
  }

  public String getToken() {
    return videoView.getConfig().mToken;
  }

  public int getVideoDuration() {
    if (videoView != null) {
      return this.videoView.getDuration();
    }
    return -1;
  }


  @Override
  public int getVideoHeight() {
    // A positive height in the params wins over the player's decoded height. It returns -1 when
    // neither is available. getVideoWidth follows the same rule.
    if ((params != null) && (params.mVideoHeight > 0)) {
      return params.mVideoHeight;
    }
    if (videoView != null) {
      return this.videoView.getVideoHeight();
    }
    return -1;
  }

  public TaoLiveVideoView getVideoView() {
    return this.videoView;
  }

  @Override
  public int getVideoWidth() {
    if ((params != null) && (params.mVideoWidth > 0)) {
      return params.mVideoWidth;
    }
    if (videoView != null) {
      return this.videoView.getVideoWidth();
    }
    return -1;
  }

  @Override
  public View getView() {
    // Detaches the player from its current parent, normally this view, so the caller can add it to
    // another container.
    if (null != videoView && videoView.getParent() != null) {
      ViewGroup viewGroup = (ViewGroup) videoView.getParent();
      if (viewGroup != null) {
        viewGroup.removeView(videoView);
      }
    }
    return videoView;
  }

  /**
   * Besides pausing, it sets paused so that a first frame arriving later pauses playback again,
   * and it drops any queued start poll.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void pause() {
    toString();
    if (isPlaying()) {
      videoView.pause();
    }
    if (handler != null) {
      handler.removeMessages(1);
    }
    paused = true;
  }

  /**
   * Clears params and started, unregisters the player listeners and releases the player, using the
   * no-argument release when clearTargetState is true. released then makes requestPlay return
   * until setVideoParams clears it. Any queued start poll is removed.
   */
  public final void release(boolean clearTargetState) {
    params = null;
    started = false;
    videoView.unregisterOnCompletionListener(playerCompletionListener);
    videoView.unregisterOnErrorListener(playerErrorListener);
    videoView.unregisterOnStartListener(playerStartListener);
    videoView.unregisterOnPauseListener(playerPauseListener);
    videoView.unregisterOnInfoListener(playerInfoListener);
    videoView.unregisterOnPreparedListener(playerPreparedListener);
    if (videoView != null) {
      if (clearTargetState) {
        videoView.release();
      } else {
        videoView.release(false);
      }
    }
    released = true;
    if (handler != null) {
      handler.removeMessages(1);
    }
  }

  @Override
  public void setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
  }

  public void setBackgroundView(@ColorInt int color) {
    if (null != videoView) {
      videoView.setBackgroundColor(color);
    }
  }

  @Override
  public void setBusinessId(String bussinessId) {
    // Creates params if needed, so the business id set before a source is kept for setupPlayer. It
    // is also written into the live player config. setSpm does the same for the spm value.
    if (params == null) {
      params = new LazVideoViewParams();
    }
    params.mBizId = bussinessId;
    if (videoView != null && videoView.getConfig() != null) {
      videoView.getConfig().mBusinessId = bussinessId;
    }
  }

  @Override
  public void setControls(boolean show) {
    // Only read during setupPlayer, so it must be set before the source to take effect.
    this.controlsEnabled = show;
  }

  private PlayerController playerController;
  private boolean controlsEnabled;

  @Override
  public void setCurrentTime(long time) {
    if (videoView != null) {
      this.videoView.seekTo((int) time);
    }
  }

  public void setFocusListener(FocusListener listener) {
    this.focusListener = listener;
  }

  @Override
  public void setLandscape(boolean isLandscape) {
  }

  @Override
  public void setLoop(boolean loop) {
    this.setLooping(loop);
  }

  private boolean looping;

  public void setLooping(boolean looping) {
    this.looping = looping;
    videoView.setLooping(looping);
  }

  /**
   * Stores the state and only changes the player volume while it is playing. Otherwise the stored
   * value is applied by startPlayback.
   */
  public void setMute(boolean muteState) {
    muted = muteState;
    if (isPlaying()) {
      if (muteState) {
        videoView.setVolume(0f, 0f);
        videoView.setMuted(true);
      } else {
        videoView.setVolume(1f, 1f);
        videoView.setMuted(false);
      }
    }
  }

  @Override
  public void setMuted(boolean muteState) {
    setMute(muteState);
  }

  private LazVideoView.OnCompletionListener completionListener;

  public void setOnCompletionListener(LazVideoView.OnCompletionListener listener) {
    completionListener = listener;
  }

  public void setOnInfoListener(LazVideoView.OnInfoListener listener) {
    this.infoListener = listener;
  }

  IVideoView.IOnVideoStatusListener statusListener;

  @Override
  public void setOnVideoStatusListener(IVideoView.IOnVideoStatusListener listener) {
    this.statusListener = listener;
  }

  @Override
  public void setScale(String scaleType) {
    IRenderView renderView = this.videoView.getRenderView();
    if (renderView != null) {
      int aspectMode;
      // "contain" maps to aspect mode 0 and "cover" to 1. Any other string leaves the render view
      // unchanged.
      if ("contain".equals(scaleType)) {
        aspectMode = 0;
      } else {
        if (!"cover".equals(scaleType)) {
          return;
        }

        aspectMode = 1;
      }

      renderView.setAspectRatio(aspectMode);
    }
  }

  public void setScaleType(int scaleType) {
    if (videoView != null) {
      videoView.setAspectRatio(scaleType);
    }
  }

  @Override
  public void setSpm(String spmUrl) {
    if (params == null) {
      params = new LazVideoViewParams();
    }
    params.spmUrl = spmUrl;
    if (videoView != null && videoView.getConfig() != null) {
      videoView.getConfig().mSpmUrl = spmUrl;
    }
  }

  @Override
  public void setSrc(String source) {
    if (params == null) {
      params = new LazVideoViewParams();
    }
    params.mCacheKey = source;
    params.mVideoId = source;
    params.feedId = source;
    setupPlayer();
    if (null != videoView) {
      videoView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // With controls off and params present, a tap opens the internal video page. The intent
          // carries the encoded source, the mute state, the spm value and the business id, and is
          // limited to this app's package.
          if (!controlsEnabled && params != null) {
            Intent intent = new Intent();
            intent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
            intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
            intent.setPackage(videoView.getContext().getPackageName());
            intent.setData(Uri.parse("videoapp://native.m.videoapp.example/videoPlay?videoId=" + Uri.encode(source) + "&source=" + Uri.encode(source) + "&videoMute=" + muted + "&videoSpm=" + params.spmUrl + "&videoBizId=" + params.mBizId));
            videoView.getContext().startActivity(intent);
          }
        }
      });
    }
  }

  /**
   * Setting true stops setupPlayer from running, and setting false allows the next setSrc or
   * setVideoParams to rebuild the config.
   */
  public void setStarted(boolean started) {
    this.started = started;
  }

  public void setVideoListener(LazVideoView.VideoPrepareListener prepareListener) {
    this.prepareListener = prepareListener;
  }

  public void setVideoParams(LazVideoViewParams callbackParams) {
    toString();
    String videoId = callbackParams.mVideoId;
    released = false;

    // Switching to a different video id fully releases the player and re-attaches the listeners.
    // released is reset afterwards so the new video can be played. The same id keeps the current
    // player.
    if ((params != null) && (!params.mVideoId.equals(videoId))) {
      started = false;
      toString();
      release(true);
      released = false;
      registerListeners();
    }
    params = callbackParams;
    setupPlayer();
    // Loads the cover into the black back image through an effect with arguments 15 and 8. This
    // runs even when setupPlayer returned early.
    e_2 imageRequest = Phenix.instance().load(params.mCoverUrl);
    imageRequest.h(new com.taobao.phenix.compat.effects.a_2(getContext(), 15, 8));
    imageRequest.into(backImage);
  }

  @Override
  public void setVolume(float volume) {
    if (videoView != null) {
      videoView.setVolume(volume, volume);
    }
  }

  /**
   * Created in the constructor. Its callbacks update sourceReady and currentSource, and
   * setupPlayer calls it to resolve the play URL.
   */
  private VideoInfoLoader videoModel;
}
