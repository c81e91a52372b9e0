/*
 * Keeps one shared media player for a live video and moves its view between an in-page container
 * and a floating overlay window, pausing or releasing it around app backgrounding, phone calls,
 * anchor leave and return, and broadcasts from other players. getInstance builds the singleton
 * lazily, and the constructor registers a local broadcast receiver, an app background listener and
 * a call-state listener for that instance; destroy removes most of these and clears the instance
 * so the next getInstance starts over. createVideoView builds the player and forwards its
 * lifecycle callbacks to registered status listeners. toSmall detaches the view, remembers its
 * parent and shows it in an overlay, and toLarge puts it back at index 0 of that parent. Shared
 * flags such as smallMode, ended, anchorLeft, appInBackground and currentStatus decide whether
 * later calls resume, pause or release playback.
 */
package com.taobao.taolive.sdk.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.zalnotra.live.sdk.interfaces.IAppBackgroundStrategy;
import com.zalnotra.live.sdk.interfaces.ILoginStrategy;
import com.zalnotra.live.sdk.interfaces.ISmallWindowStrategy;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.permisson.PermissionUtils;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放控制。非当前页面视频传递组件。
 */
public class VideoViewManager {
    /**
     * Created on the first getInstance call and set back to null by destroy, so the call after a
     * destroy builds a fresh manager with fresh registrations.
     */
    private static VideoViewManager instance;

    /**
     * Receives every player callback and anchor or network notification. destroy sets it to null,
     * after which registerListener and every notify loop become no-ops because each one checks for
     * null first.
     */
    ArrayList<IOnVideoStatusListener> listeners = new ArrayList<>();
    /**
     * Parent the player view had when toSmall detached it. toLarge only re-attaches the view when
     * this is non-null.
     */
    private ViewGroup container;
    private MediaPlayCenter mediaPlayCenter;
    private LiveFloatingVideoView floatingView;
    private WindowManager.LayoutParams layoutParams;
    private boolean appInBackground = false;
    private AppLifecyclerListener appLifecyclerListener;
    private boolean resumeAfterCall = false;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Set by onMediaComplete and notifyEnd, and cleared by prepare, info and error callbacks.
     * While it is true, toLarge does not auto-start playback.
     */
    boolean ended = false;

    /**
     * Set by notifyAnchorLeave and cleared by notifyAnchorBack. toSmall passes it to the floating
     * view as its anchor-leave state.
     */
    private boolean anchorLeft = false;
    /**
     * Only VIDEO_NORMAL_STATUS lets anchor-back restart the player and anchor-leave release it.
     */
    private VideoStatus currentStatus = VideoStatus.VIDEO_NORMAL_STATUS;
    private JSONObject frameLayoutConfig;
    private MediaAspectRatio aspectRatio;
    private IPowerMessageConnector powerMessageConnector;
    private boolean ignoreAppBack = false;
    private String bizCode;
    public static final String ON_VIDEO_START_ACTION = "com.taobao.avplayer.start";
    /**
     * Raised when another player announces a start over the local broadcast. It stays raised until
     * clearPauseVideo or destroy clears it.
     */
    private boolean pausedVideo = false;
    private boolean smallMode = false;
    private boolean lowDeviceMode = false;


    /**
     * When a start broadcast arrives, the small window is hidden and its player released or
     * paused, and the manager remembers that it yielded to the other player.
     */
    private BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ON_VIDEO_START_ACTION)) {
                    closeSmallVideoView();
                    pausedVideo = true;
                }
            }
        }
    };


    /**
     * Optional hook that the app background listener installed in the constructor forwards to.
     * destroy clears it.
     */
    public interface AppLifecyclerListener {
        void onAppInBackgroud();

        void onAppInForegroud();
    }


    /**
     * Receives this manager when it is set as the connector and again when it is replaced or the
     * manager is destroyed.
     */
    public interface IPowerMessageConnector {
        public void onRegisterPowerMessage(VideoViewManager videoViewManager);

        public void onUnregisterPowerMessage(VideoViewManager videoViewManager);
    }

    /**
     * Unregisters the previous connector before registering the new one, so no two connectors are
     * registered at once.
     */
    public void setPowerMessageConnector(IPowerMessageConnector power) {
        if (this.powerMessageConnector != null) {
            this.powerMessageConnector.onUnregisterPowerMessage(this);
        }

        this.powerMessageConnector = power;
        this.powerMessageConnector.onRegisterPowerMessage(this);
    }

    /**
     * Obtained lazily by toSmall. Until then, removing the floating window in toLarge fails inside
     * its try block.
     */
    private WindowManager windowManager;

    /**
     * Hides the overlay without removing it from the window manager. The player is then released
     * or paused depending on a remote config value.
     */
    public void closeSmallVideoView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }

        if (mediaPlayCenter != null) {
            //false 退到后台后保留播放器。true 退到后台释放播放器。
            String config = OrangeConfig.getInstance().getConfig("tblive", "BackgroundClosePlayer", "true");
            // Boolean.parseBoolean is true only for "true" in any letter case. With the default
            // "true" the player is released, and any other value, such as "false", only pauses it.
            boolean hold = false;
            try {
                if (config != null) {
                    hold = Boolean.parseBoolean(config);
                }
            } catch (NumberFormatException e) {

            }

            if (hold) {
                mediaPlayCenter.release();
            } else {
                mediaPlayCenter.pause();
            }

        }
    }

    /**
     * Built once and cached until destroy. buildSmallWindowParams resizes and repositions this
     * same object, and toSmall hands it to the floating view.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            int sdkVersion = Build.VERSION.SDK_INT;
            boolean isNewSDK = sdkVersion >= Build.VERSION_CODES.O;
            boolean prioritySupported = sdkVersion >= Build.VERSION_CODES.N;
            // From API 26 the overlay type is used. On API 24 and 25 the system alert type is
            // used. Below 24 the toast type is always chosen.
            if (isNewSDK) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                boolean hasPermission = false;
                if (prioritySupported) {
                    hasPermission = true;
                } else {
                    // the result is not used; below N the toast window type is always chosen
                    try {
                        ContextCompat.checkSelfPermission(TBLiveRuntime.getInstance().getApplication(), "android.permission.SYSTEM_ALERT_WINDOW");
                    } catch (NoSuchMethodError error) {
                    }
                }
                if (hasPermission) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }

            layoutParams.format = PixelFormat.RGBA_8888;
            // The overlay takes no key focus, and touches outside its bounds go to the windows
            // behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return layoutParams;
    }

    /**
     * If no application context is available, the constructor returns before registering anything,
     * so telephonyManager stays null and calls never pause playback.
     */
    private VideoViewManager() {

        final Context context = TBLiveRuntime.getInstance().getApplication();
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(startReceiver, new IntentFilter(ON_VIDEO_START_ACTION));

        IAppBackgroundStrategy appBackgroundStrategy = TBLiveRuntime.getInstance().getAppBackgroundStrategy();
        if (appBackgroundStrategy != null) {
            appBackgroundStrategy.setAppBackgroundListener(new IAppBackgroundStrategy.IAppBackgroundListener() {
                @Override
                public void onAppInBackgroud() {
                    // The overlay is closed on backgrounding only when floating windows cannot be
                    // shown and ignoreAppBack is off. When ignoreAppBack is on, the view is just
                    // hidden below and the player keeps its state.
                    if (!PermissionUtils.canShowFloatingWindow()) {
                        if (!ignoreAppBack && null != floatingView) {
                            closeSmallVideoView();
                        }
                    }

                    if (appLifecyclerListener != null) {
                        appLifecyclerListener.onAppInBackgroud();
                    }

                    if (ignoreAppBack) {
                        if (floatingView != null) {
                            floatingView.setVisibility(View.GONE);
                        }

                    }
                    // Set after the listeners have run, so an app listener still sees the
                    // foreground value while onAppInBackgroud executes.
                    appInBackground = true;
                }


                @Override
                public void onAppInForeground() {
                    if (appLifecyclerListener != null) {
                        appLifecyclerListener.onAppInForegroud();
                    }

                    appInBackground = false;
                }
            });
        }


        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Example: while playing, a ring pauses the player and sets resumeAfterCall. Going
        // off-hook finds the player not playing and changes nothing. Returning to idle starts the
        // player again and clears the flag.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Call events that arrive before a player exists, or after destroy, are ignored.
                if(mediaPlayCenter == null) return;
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // The player is only restarted if this listener paused it, so a video the
                        // user had paused stays paused after a call.
                        if (!mediaPlayCenter.isPlaying() && resumeAfterCall) {
                            mediaPlayCenter.start();
                            resumeAfterCall = false;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // falls through: an active call pauses like a ringing one
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mediaPlayCenter.isPlaying()) {
                            mediaPlayCenter.pause();
                            resumeAfterCall = true;
                        }
                        break;
                    default:
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Any exception from registering is swallowed, and the manager then works without
        // call-based pausing.
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }

    }

    /**
     * Sizes the overlay to one third of the shorter screen side along the video's long axis, keeps
     * the video's aspect ratio (or 9:16 when the size is unknown), and anchors it bottom-right.
     * For example, a 1080x1920 screen with a 720x1280 video and a margin of 36 gives height 360,
     * width 202+72=274, x 806 and y 1920-360-252=1308.
     */
    @NonNull
    private WindowManager.LayoutParams buildSmallWindowParams(Context context) {
        WindowManager.LayoutParams sParams = getLayoutParams();
        int w = 0;
        int h = 0;
        // Without a player, w and h stay 0 and the fallback 9:16 branch is used. With a player,
        // touch blocking is turned off.
        if (null != mediaPlayCenter) {
            w = mediaPlayCenter.getVideoWidth();
            h = mediaPlayCenter.getVideoHeight();
            mediaPlayCenter.blockTouchEvent(false);
        }
        // margin, screenWidth and screenHeight are taken from these helpers and used only in the
        // sizing arithmetic below.
        int margin = android.taobao.windvane.cache.g_2.c(context, 12.0F);
        int screenWidth = androidx.preference.h.h(context);
        int screenHeight = androidx.preference.h.g(context);
        if (w > 0 && h > 0) {
            if (screenHeight > screenWidth) {
                sParams.height = screenWidth / 3;
                sParams.width = sParams.height * w / h;
            } else {
                sParams.width = screenHeight / 3;
                sParams.height = sParams.width * h / w;
            }
        } else {
            // Fallback in landscape: for a 1920x1080 screen, width is 1080/3=360 and height is
            // 360*9/16=202 with integer division.
            if (screenHeight > screenWidth) {
                sParams.height = screenWidth / 3;
                sParams.width = sParams.height * 9 / 16;
            } else {
                sParams.width = screenHeight / 3;
                sParams.height = sParams.width * 9 / 16;
            }
        }
        // Only the width grows, by a margin on each side, and the bottom offset is seven margins.
        // The height gets no margin.
        sParams.width = sParams.width + margin * 2;
        int bottomMargin = margin * 7;
        // layoutParams here is the same cached object as sParams, so this moves the returned
        // params.
        layoutParams.x = screenWidth - sParams.width;
        layoutParams.y = screenHeight - sParams.height - bottomMargin;
        return sParams;
    }

    public static VideoViewManager getInstance() {
        if (instance == null) {
            instance = new VideoViewManager();
        }

        return instance;
    }

    public void changeVideoStatus(VideoStatus status) {
        currentStatus = status;
    }

    public void clearPauseVideo() {
        pausedVideo = false;
    }

    /**
     * An empty bizCode keeps the previously stored one, while lowDeviceMode is always overwritten
     * before the player is built.
     */
    public MediaPlayCenter createVideoView(Context context, String bizCode, boolean lowDeviceMode) {
        if (!TextUtils.isEmpty(bizCode)) {
            this.bizCode = bizCode;
        }
        this.lowDeviceMode = lowDeviceMode;
        return createPlayCenter(context);
    }

    /**
     * Replaces the mediaPlayCenter field with a new player configured from runtime login and the
     * stored bizCode, and wires its lifecycle events to the listeners.
     */
    private MediaPlayCenter createPlayCenter(Context context) {
        LogUtils.d("VideoView", "create");
        mediaPlayCenter = new MediaPlayCenter(context);
        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setBusinessId("TBLive");
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            mediaPlayCenter.setUserId(loginStrategy.getUserId());
        }
        if (!TextUtils.isEmpty(bizCode)) {
            mediaPlayCenter.setBizCode(bizCode);
        }
        mediaPlayCenter.setLowDeviceFirstRender(lowDeviceMode);
        mediaPlayCenter.getView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        // Pause, error, start, prepared, complete and info events are forwarded to every
        // registered listener. The other events are ignored.
        mediaPlayCenter.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaSeekTo(int position) {

            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {

            }

            @Override
            public void onMediaPause(boolean b) {
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onPause();
                    }
                }

            }

            @Override
            public void onMediaError(IMediaPlayer mediaPlayer, int what, int extra) {
                // Error, prepared and info events all clear ended, so only a completion with no
                // later event leaves it set.
                ended = false;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onError(mediaPlayer, what, extra);
                    }
                }
            }

            @Override
            public void onMediaStart() {

                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onStart();
                    }
                }
            }

            public void onMediaClose() {

            }


            @Override
            public void onMediaPlay() {

            }

            @Override
            public void onMediaProgressChanged(int position, int buffered, int duration) {

            }

            @Override
            public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
                ended = false;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onPrepared();
                    }
                }
            }

            @Override
            public void onMediaComplete() {
                // Marks the stream finished so that toLarge will not auto-start it.
                ended = true;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onCompletion();
                    }
                }
            }

            @Override
            public void onMediaInfo(IMediaPlayer mediaPlayer, long what, long extra, long what1, Object arg) {
                ended = false;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onInfo(mediaPlayer, what, extra, arg);
                    }
                }
            }
        });

        // Detaches the new view from any parent so that the caller can add it to its own
        // container.
        ViewGroup paretn = (ViewGroup) mediaPlayCenter.getView().getParent();
        if (null != paretn) {
            paretn.removeView(mediaPlayCenter.getView());
        }

        return mediaPlayCenter;
    }

    /**
     * Tears down in order: call listening, overlay window, player, listeners, broadcast receiver
     * and connector. It then resets every flag and clears the singleton.
     */
    public void destroy() {
        currentStatus = VideoStatus.VIDEO_NORMAL_STATUS;
        appLifecyclerListener = null;
        // Both references are nulled afterwards, so a second destroy skips unregistering.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            phoneStateListener = null;
        }


        // The window removal is attempted only if toSmall ever obtained a window manager, and any
        // failure is swallowed.
        try {
            if (null != floatingView && windowManager != null) {
                windowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;
            }
        } catch (Exception e) {

        }
        // The player is released and destroyed, not paused, so a new one must come from
        // createVideoView or toLarge.
        if (null != mediaPlayCenter) {
            mediaPlayCenter.release();
            mediaPlayCenter.destroy();
            mediaPlayCenter = null;
        }
        smallMode = false;
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        try {
            final Context context = TBLiveRuntime.getInstance().getApplication();
            if(context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(startReceiver);
            }
        } catch (Exception e) {

        }
        // The connector is told to unregister, but the field keeps its reference.
        if (this.powerMessageConnector != null) {
            this.powerMessageConnector.onUnregisterPowerMessage(this);
        }
        layoutParams = null;
        container = null;
        // Clearing the static reference makes the next getInstance construct a new manager.
        instance = null;
        ended = false;
        anchorLeft = false;
        appInBackground = false;
        smallMode = false;
        windowManager = null;
        ignoreAppBack = false;
        bizCode = null;
        pausedVideo = false;
    }

    /**
     * Removes and destroys the overlay but leaves the player alive. smallMode is cleared even when
     * the removal fails.
     */
    public void destroySmallVideoView() {
        try {
            if (null != floatingView && windowManager != null) {
                windowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;

            }
        } catch (Exception e) {

        }
        smallMode = false;
    }

    public MediaPlayCenter getTaoVideoView() {
        return mediaPlayCenter;
    }

    public JSONObject getVideoFrameLayout() {
        return frameLayoutConfig;
    }

    /**
     * Returns an empty string rather than null when no player exists.
     */
    public String getVideoPath() {
        return null != mediaPlayCenter ? mediaPlayCenter.getMediaPlayUrl() : "";
    }

    public boolean inSmallMode() {
        return smallMode;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public boolean isPauseVideo() {
        return pausedVideo;
    }

    /**
     * True only while a player exists and is playing. The floating window itself is not checked.
     */
    public boolean isSmallVideoViewShow() {
        return null != mediaPlayCenter && mediaPlayCenter.isPlaying();
    }


    /**
     * Listeners are told first. Playback restarts only in the foreground and in normal status.
     */
    public void notifyAnchorBack() {
        anchorLeft = false;
        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onAnchorBack();
            }
        }
        if (!appInBackground) {
            // In small mode with nothing playing, the player is left stopped, so a closed or
            // paused small window does not start again on its own.
            if(inSmallMode() && !isSmallVideoViewShow()) {
                return;
            }
            if (null != mediaPlayCenter && currentStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
                mediaPlayCenter.setup();
                mediaPlayCenter.start();
            }
        }

    }


    /**
     * The anchor flag and listener calls happen regardless of status, but the player is released
     * only in VIDEO_NORMAL_STATUS.
     */
    public void notifyAnchorLeave() {
        anchorLeft = true;
        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onAnchorLeave();
            }
        }
        if (null != mediaPlayCenter && currentStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
            mediaPlayCenter.release();
        }

    }


    /**
     * Raises ended so that toLarge will not auto-play, and tells each listener.
     */
    public void notifyEnd() {
        ended = true;
        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onEnd();
            }
        }
    }

    public void notifyNetworkChange(boolean connected, boolean wifi) {

        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onNetworkChange(connected, wifi);
            }
        }
    }


    public void pause() {
        if (null != mediaPlayCenter) {
            mediaPlayCenter.pause();
        }


    }

    /**
     * Null listeners and duplicates are ignored, and nothing is added after destroy.
     */
    public void registerListener(IOnVideoStatusListener video) {
        if (listeners != null && video != null && !listeners.contains(video)) {
            listeners.add(video);
        }
    }

    public void seekTo(int localPos) {
        if (null != mediaPlayCenter) {
            mediaPlayCenter.seekTo(localPos);
        }

    }

    /**
     * Callbacks fanned out by this manager. onInfo and onError results are ignored by the
     * forwarding loops.
     */
    public interface IOnVideoStatusListener {
        void onVideoClick(int width, int height, int paddingTop, int paddingLeft, int orientation, String videoId);

        void onSurfaceCreated();

        void onPrepared();

        void onCompletion();

        boolean onInfo(IMediaPlayer mp, long what, long extra, Object arg);

        boolean onError(IMediaPlayer mp, int what, int extra);

        void onAnchorLeave();

        void onAnchorBack();

        void onNetworkChange(boolean isConnected, boolean isWifi);

        void onEnd();

        /**
         * player -> start
         */
        void onStart();

        void onPause();
    }

    public void setAppLifecyclerListener(AppLifecyclerListener appListener) {
        appLifecyclerListener = appListener;
    }

    public void setIgnorAppBack(boolean ignore) {
        ignoreAppBack = ignore;
    }

    /**
     * The ratio is stored so that toLarge can re-apply it when the view returns to its container.
     */
    public void setMediaAspectRatio(MediaAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (null != mediaPlayCenter) {
            mediaPlayCenter.setMediaAspectRatio(aspectRatio);
        }
        updateVideoViewLayoutParams(aspectRatio);
    }


    /**
     * Applies the frame config at once with DW_FIT_CENTER, whatever ratio setMediaAspectRatio
     * stored.
     */
    public void setVideoFrameLayout(JSONObject videoframe) {
        frameLayoutConfig = videoframe;
        updateVideoViewLayoutParams(MediaAspectRatio.DW_FIT_CENTER);
    }


    public void start() {
        if (null != mediaPlayCenter) {
            mediaPlayCenter.setup();
            mediaPlayCenter.start();
        }
    }

    /**
     * Removes the overlay and, if toSmall recorded a container, moves the player view back into
     * it. If the removal throws, floatingView keeps its reference.
     */
    public void toLarge(Context context, boolean autoPlay) {
        if (null != floatingView) {

            try {
                windowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;
            } catch (Exception e) {

            }

        }
        // With no recorded container nothing is re-attached, and smallMode stays as it was.
        if (null != container) {
            // A player released by destroy is rebuilt with the stored bizCode and lowDeviceMode.
            if (mediaPlayCenter == null) {
                mediaPlayCenter = createPlayCenter(context);
            }
            ViewGroup parent = (ViewGroup) mediaPlayCenter.getView().getParent();
            if (parent != null) {
                parent.removeView(mediaPlayCenter.getView());
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the video beneath the container's other children.
            container.addView(mediaPlayCenter.getView(), 0, layoutParams);
            updateVideoViewLayoutParams(aspectRatio);

            // Starts only when requested, not already playing, and not marked ended. For example,
            // after onMediaComplete, toLarge(ctx, true) leaves the video stopped.
            if (autoPlay && !mediaPlayCenter.isPlaying() && !ended) {
                mediaPlayCenter.setup();
                mediaPlayCenter.start();
            }
            smallMode = false;
        }
    }

    /**
     * 进入小窗模式
     *
     * @return true-进行了小窗操作;
     */
    public boolean toSmall(Context context, final String id, final int videoType, boolean anchorLeave) {
        // Without a player nothing happens and false is returned. Otherwise smallMode is raised
        // before the steps that may fail, and it stays raised if they do.
        if (mediaPlayCenter == null) {
            return false;
        }
        smallMode = true;
        View view = mediaPlayCenter.getView();

        // Remembers the current parent for toLarge. A view without a parent makes container null,
        // so a later toLarge will not re-attach it.
        container = (ViewGroup) view.getParent();
        if (container != null) {
            container.removeView(mediaPlayCenter.getView());
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        // The floating view and its click handler are built once. id and videoType in the handler
        // come from the call that built it, and later calls reuse it.
        if (floatingView == null) {
            floatingView = new LiveFloatingVideoView(context, mediaPlayCenter, anchorLeave);
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A videoType of 1 is reported as a replay and any other value as live.
                    String safeType = videoType == 1 ? "replay" : "living";
                    ISmallWindowStrategy smallWindowStrategy = TBLiveRuntime.getInstance().getSmallWindowStrategy();
                    if (smallWindowStrategy != null) {
                        smallWindowStrategy.showSmallWindow(v, id, safeType);
                    }
                    LiveAnchorTracker.trackClick("lazlive_fans_room", "lazlive_fans_room.small_window.click");
                }
            });
        }
        floatingView.setVisibility(View.VISIBLE);
        floatingView.setType(videoType);
        // The anchor state comes from the anchorLeft field kept by the notify methods. The
        // anchorLeave argument only reaches the constructor.
        floatingView.setAnchorLeave(anchorLeft);
        try {
            // The view is added to the window only when it is not already attached, so repeated
            // calls reuse the same overlay and its position.
            if (floatingView.getParent() == null) {
                WindowManager.LayoutParams layoutParams = buildSmallWindowParams(context);
                windowManager.addView(floatingView, layoutParams);
                floatingView.setWM(this.layoutParams);
            }

            // Playback starts in the small window if it was not already running.
            if (!mediaPlayCenter.isPlaying()) {
                mediaPlayCenter.setup();
                mediaPlayCenter.start();
            }

            LiveAnchorTracker.trackExposure("lazlive_fans_room", "lazlive_fans_room.small_window.exposure");

            int videoW = mediaPlayCenter.getVideoWidth();
            int videoH = mediaPlayCenter.getVideoHeight();
            int width = mediaPlayCenter.getView().getWidth();
            int height = mediaPlayCenter.getView().getHeight();
        } catch (Exception e) {
            // Any failure while adding the window or starting playback reports that no
            // small-window switch took place.
            return false;
        }

        return true;
    }

    /**
     * Null or unknown listeners are ignored, and so is every call after destroy.
     */
    public void unRegisterListener(IOnVideoStatusListener video) {
        if (listeners != null && video != null && listeners.contains(video)) {
            listeners.remove(video);
        }
    }

    public void updateLinkLiveState(boolean isLiving) {
        if (null != floatingView) {
            floatingView.updateLinkLiveState(isLiving);
        }
    }

    /**
     * Only swaps the reference. This method neither releases the old player nor installs the
     * lifecycle listener on the new one.
     */
    public void updateVideoView(MediaPlayCenter playCenter) {
        if (mediaPlayCenter != playCenter) {
            mediaPlayCenter = playCenter;
        }
    }

    /**
     * Applies the stored frame config only for DW_FIT_CENTER. Any other ratio, or no config, fills
     * the parent with zero margins.
     */
    public void updateVideoViewLayoutParams(MediaAspectRatio aspectRatio) {
        if (null != mediaPlayCenter) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaPlayCenter.getView().getLayoutParams();
            // getIntValue yields 0 for missing keys. For example, {width:720,height:405,top:120}
            // gives 720x405 with topMargin 120 and leftMargin 0.
            if (null != frameLayoutConfig && aspectRatio == MediaAspectRatio.DW_FIT_CENTER) {
                int width = frameLayoutConfig.getIntValue("width");
                int height = frameLayoutConfig.getIntValue("height");
                int top = frameLayoutConfig.getIntValue("top");
                int left = frameLayoutConfig.getIntValue("left");
                // A zero width or height keeps the view's current size on that axis, while both
                // margins are always overwritten.
                if (width != 0) {
                    layoutParams.width = width;
                }

                if (height != 0) {
                    layoutParams.height = height;
                }

                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;

            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
            }
            mediaPlayCenter.getView().requestLayout();
        }


    }

    /**
     * Returns the status last set by changeVideoStatus, or VIDEO_NORMAL_STATUS after destroy.
     */
    public VideoStatus videoStatus() {
        return currentStatus;
    }

}
