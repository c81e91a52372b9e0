/*
 * Manages one floating video window for the product page. onReceivePdpEvent routes page events,
 * and showLiveVideo parses the JSON payload and builds a MediaPlayCenter once. toSmall then
 * attaches a PDPFloatingVideoView to the WindowManager, sized by calculateLayoutParams, and starts
 * playback. The player, view, window manager and cached layout params all live on the one shared
 * instance, so a new stream URL only takes effect after a "destroy" event clears the player. A
 * local broadcast flag mutes every player built after another player has started, and close,
 * completion or error from the player hides the window.
 */
package com.taobao.taolive.sdk.ui.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.h;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.zalnotra.live.sdk.interfaces.ILoginStrategy;
import com.zalnotra.nav.Dragon;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.permisson.FloatPermissionHelper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 创建一个Manager，来管理PDP悬浮视频窗口的显示和隐藏
 */
public class PDPVideoViewManager {
    private static volatile PDPVideoViewManager instance;
    private PDPFloatingVideoView floatingView;
    private WindowManager windowManager;
    private MediaPlayCenter mediaPlayCenter;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set true when the start broadcast arrives; nothing in this class sets it back to false, so
     * every player built afterwards starts muted, even after destroy.
     */
    private boolean playStarted = false;

    private BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction()) && "com.taobao.avplayer.start".equals(intent.getAction())) {
                playStarted = true;
            }
        }
    };

    /**
     * Only the close, completion and error callbacks react, each through closeSmallVideoView; the
     * other callbacks ignore their events.
     */
    private IMediaPlayLifecycleListener lifecycleListener = new IMediaPlayLifecycleListener() {
        @Override
        public void onMediaPrepared(IMediaPlayer iMediaPlayer) {

        }

        @Override
        public void onMediaStart() {

        }

        @Override
        public void onMediaProgressChanged(int position, int buffered, int duration) {

        }

        @Override
        public void onMediaSeekTo(int position) {

        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {

        }

        @Override
        public void onMediaPause(boolean b) {

        }

        @Override
        public void onMediaPlay() {

        }

        public void onMediaClose() {
            closeSmallVideoView();
        }

        @Override
        public void onMediaComplete() {
            closeSmallVideoView();
        }

        @Override
        public void onMediaError(IMediaPlayer iMediaPlayer, int what, int extra) {
            closeSmallVideoView();
        }

        @Override
        public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {

        }
    };

    /**
     * Hides the view but leaves it attached, so toSmall can show it again. The player is released
     * or only paused depending on the remote tblive/BackgroundClosePlayer switch, which defaults
     * to "true".
     */
    public void closeSmallVideoView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }
        if (mediaPlayCenter != null) {
            boolean shouldRelease = false;
            String release = OrangeConfig.getInstance().getConfig("tblive", "BackgroundClosePlayer", "true");
            if (release != null) {
                try {
                    // Boolean.parseBoolean gives true only for "true", ignoring case, so any other
                    // configured value pauses instead of releasing.
                    shouldRelease = Boolean.parseBoolean(release);
                } catch (NumberFormatException e) {
                }
            }
            if (shouldRelease) {
                mediaPlayCenter.release();
            } else {
                mediaPlayCenter.pause();
            }
        }
    }

    /**
     * Built once and cached. calculateLayoutParams later writes size and position into this same
     * object, so every caller shares one set of params.
     */
    public LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new LayoutParams();
            boolean useAppLevel = false;
            // From Android O, app windows drawn over other apps must use the application overlay
            // type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                useAppLevel = true;
            }
            if (useAppLevel) {
                layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                boolean hasPermission = false;
                // Below O, N and up choose TYPE_SYSTEM_ALERT; below N every path leaves
                // hasPermission false, which selects TYPE_TOAST.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    hasPermission = true;
                } else {
                    try {
                        ContextCompat.checkSelfPermission(TBLiveRuntime.getInstance().getApplication(),
                                Manifest.permission.SYSTEM_ALERT_WINDOW);
                    } catch (NoSuchMethodError e) {
                        hasPermission = false;
                    }
                }
                if (hasPermission) {
                    layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    layoutParams.type = LayoutParams.TYPE_TOAST;
                }
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so the app underneath keeps key input; not touch modal, so touches
            // outside the small window reach the windows behind it.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Top-left gravity makes x and y offsets from the top-left corner, which
            // calculateLayoutParams uses to put the window at the bottom right.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }

        return layoutParams;
    }

    private PDPVideoViewManager() {
    }

    public static PDPVideoViewManager getInstance() {
        if (instance == null) {
            instance = new PDPVideoViewManager();
        }
        return instance;
    }

    /**
     * A null context makes every event a no-op, and unknown event names do nothing. "enter" only
     * registers the start receiver. "hideLive" hides without detaching, while "destroy" also
     * detaches the view, drops both references and unregisters the receiver.
     */
    public void onReceivePdpEvent(final Context context, String event, String data) {
        if (context == null) {
            return;
        }
        if ("enter".equals(event)) {
            LocalBroadcastManager.getInstance(context).registerReceiver(startReceiver, new IntentFilter("com.taobao.avplayer.start"));
        }
        if ("showLive".equals(event)) {
            showLiveVideo(context, data);
        } else if ("hideLive".equals(event)) {
            closeSmallVideoView();
        } else if ("destroy".equals(event)) {
            closeSmallVideoView();
            // getParent is null when the view was never added or has already been removed, so
            // removeView runs only for an attached view.
            if (floatingView != null && floatingView.getParent() != null && windowManager != null) {
                windowManager.removeView(floatingView);
            }
            // Clearing both references makes the next showLive build a fresh player and view.
            floatingView = null;
            mediaPlayCenter = null;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(startReceiver);
        }
    }

    /**
     * Returns early while the window is visible or after the user closed it, so repeated showLive
     * events neither restart nor reopen it.
     */
    private void showLiveVideo(final Context context, final String args) {
        if (floatingView != null && floatingView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (floatingView != null && floatingView.isUserClosed()) {
            return;
        }

        // args carries type, pullStreamUrl, rotation and liveSourceUrl; if parsing yields null the
        // call ends.
        JSONObject jsonObject = JSON.parseObject(args);
        if (jsonObject == null) {
            return;
        }
        String pullStreamUrl;
        final String type = jsonObject.getString("type");
        // The player is configured only on the first show; later calls reuse it and ignore any new
        // pullStreamUrl.
        if (mediaPlayCenter == null && !TextUtils.isEmpty(args)) {
            pullStreamUrl = jsonObject.getString("pullStreamUrl");
            if (TextUtils.isEmpty(pullStreamUrl)) {
                return;
            }
            boolean hasPermission = true;
            // Without overlay permission the helper asks for it. A grant retries the whole call
            // with the same args, while a denial leaves nothing shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Settings.canDrawOverlays(context)) {
                hasPermission = false;
            }
            if (!hasPermission) {
                FloatPermissionHelper.requestPermission(context, new FloatPermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        showLiveVideo(context, args);
                    }
                });
                return;
            }
            mediaPlayCenter = new MediaPlayCenter(context);
            mediaPlayCenter.setConfigGroup("DW");
            mediaPlayCenter.setBusinessId("TBLive");
            mediaPlayCenter.setBizCode("PDP");
            ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
            if (loginStrategy != null) {
                mediaPlayCenter.setUserId(loginStrategy.getUserId());
            }
            mediaPlayCenter.getView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            // type "live" gives scenario 0 and MediaType.LIVE; any other value, null included,
            // gives scenario 2 and VIDEO.
            mediaPlayCenter.setScenarioType("live".equals(type) ? 0 : 2);
            mediaPlayCenter.setMediaType("live".equals(type) ? MediaType.LIVE : MediaType.VIDEO);
            mediaPlayCenter.setPlayerType(3);
            mediaPlayCenter.setNeedPlayControlView(false);
            mediaPlayCenter.hideController();
            // Muted when another player has already started
            mediaPlayCenter.setMute(playStarted);
            // Only URLs starting with "artc" turn on setUseArtp.
            mediaPlayCenter.setUseArtp(pullStreamUrl.startsWith("artc"));
            mediaPlayCenter.setMediaUrl(pullStreamUrl);
            mediaPlayCenter.setMediaLifecycleListener(lifecycleListener);
        }

        String rotation = jsonObject.getString("rotation");
        // The window is created with the application context rather than the caller's.
        // liveSourceUrl becomes the click target, and the view type is 0 for live and 1 otherwise.
        toSmall(LazGlobal.application, jsonObject.getString("liveSourceUrl"), "live".equals(type) ? 0 : 1, true, rotation);
    }

    /**
     * Returns false when no player exists yet or when attaching or starting throws. Otherwise it
     * shows the view, attaches it if needed, starts playback unless already playing, logs an
     * exposure and returns true.
     */
    public boolean toSmall(final Context context, final String id, int type, boolean isShowAnimOnStartMode, String rotation) {
        if (mediaPlayCenter == null) {
            return false;
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // The view, and with it the click target id and the rotation, are fixed at first creation;
        // later calls only update visibility and type.
        if (floatingView == null) {
            floatingView = new PDPFloatingVideoView(context, mediaPlayCenter, isShowAnimOnStartMode, rotation);
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    LiveAnchorTracker.trackClick("page_pdp", "page_pdp.small_window.click");

                    Dragon.navigation(LazGlobal.application, id).start();

                }
            });
        }
        floatingView.setVisibility(View.VISIBLE);
        floatingView.setType(type);
        try {
            // A detached view is sized and added, while an attached one keeps its size and
            // position.
            if (floatingView.getParent() == null) {
                LayoutParams wmParams = calculateLayoutParams(context, rotation);
                windowManager.addView(floatingView, wmParams);
                // Hands the view the cached params, the same object calculateLayoutParams has just
                // filled.
                floatingView.setWM(layoutParams);
            }
            if (!mediaPlayCenter.isPlaying()) {
                mediaPlayCenter.setup();
                mediaPlayCenter.start();
            }

            LiveAnchorTracker.trackExposure("page_pdp", "page_pdp.small_window.exposure");

            int width = mediaPlayCenter.getVideoWidth();
            int height = mediaPlayCenter.getVideoHeight();
            width = mediaPlayCenter.getView().getWidth();
            height = mediaPlayCenter.getView().getHeight();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With a known video size, the side along the smaller screen dimension becomes a third of that
     * dimension and the other side keeps the video's aspect ratio. For example, a 1080x2340 screen
     * with a 1920x1080 video gives height 1080/3 = 360 and width 360*1920/1080 = 640.
     */
    @NonNull
    private LayoutParams calculateLayoutParams(Context context, String rotation) {
        LayoutParams wmParams = getLayoutParams();
        int videoWidth = 0;
        int videoHeight = 0;
        if (mediaPlayCenter != null) {
            videoWidth = mediaPlayCenter.getVideoWidth();
            videoHeight = mediaPlayCenter.getVideoHeight();
            mediaPlayCenter.blockTouchEvent(false);
        }
        int screenWidth = h.h(context);
        int screenHeight = h.g(context);
        if (videoWidth > 0 && videoHeight > 0) {
            if (screenHeight <= screenWidth) {
                wmParams.width = screenHeight / 3;
                wmParams.height = wmParams.width * videoHeight / videoWidth;
            } else {
                wmParams.height = screenWidth / 3;
                wmParams.width = wmParams.height * videoWidth / videoHeight;
            }
        } else {
            // Used while the video size is unknown. On a tall screen with rotation "Portrait",
            // height is a third of screenWidth and width = height*9/16 (360 gives 202 after
            // integer division). Otherwise width is a third of screenHeight and height =
            // width*9/16, e.g. 780 and 438.
            if (screenHeight > screenWidth && "Portrait".equals(rotation)) {
                wmParams.height = screenWidth / 3;
                wmParams.width = wmParams.height * 9 / 16;
            } else {
                wmParams.width = screenHeight / 3;
                wmParams.height = wmParams.width * 9 / 16;
            }
        }

        int margin = android.taobao.windvane.cache.g_2.c(context, 12.0f);
        // Width grows by two margins. x then aligns the window's right edge with the screen edge,
        // and y leaves seven margins of gap below it. With margin m, the 640x360 case ends at x =
        // 1080 - 640 - 2m and y = 2340 - 360 - 7m. Both coordinates are written to the cached
        // params, which wmParams also refers to.
        wmParams.width += margin * 2;
        layoutParams.x = screenWidth - wmParams.width;
        layoutParams.y = screenHeight - wmParams.height - margin * 7;
        return wmParams;
    }
}
