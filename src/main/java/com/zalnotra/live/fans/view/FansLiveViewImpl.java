/*
 * Runs the video player and the interactive web layer for one fan-facing live room page.
 * bindLiveDetail finds the views, shows a blurred loading cover and creates the VideoFrame, so it
 * must run before bindRecommendDetail, onPageResume or any playback call. onPageResume registers
 * the player listeners and either starts playback through startRealPlay or keeps the existing
 * player. playStreamAtLevel walks the room's pull URLs and then its degraded URLs using the shared
 * urlIndex, which bitrate switches and page resumes reset to 0. The anonymous VideoStatusImpl
 * sends player events to the H5 fragment, records the first frame and reports stalls to
 * BitRateProcessManager, which calls back into onDownCodeLevel and onUpCodeLevel.
 */
package com.zalnotra.live.fans.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.utils.LazRes;
import com.zalnotra.live.abtest.AbTestHelper;
import com.zalnotra.live.anchor.model.StreamCodeLevel;
import com.zalnotra.live.anchor.utils.AnchorPrefs;
import com.zalnotra.live.bitrate.BitRateProcessManager;
import com.zalnotra.live.bitrate.CatonInfo;
import com.zalnotra.live.bitrate.DownCodeLevelProcess;
import com.zalnotra.live.bitrate.UpCodeLevelProcess;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.common.orange.OrangeConfig2;
import com.zalnotra.live.common.spm.SpmTracker;
import com.zalnotra.live.fans.FansLiveActivity;
import com.zalnotra.live.fans.fragment.FansLiveFragment2;
import com.zalnotra.live.fans.model.RecommendLiveDetail;
import com.zalnotra.live.fans.utils.ImageBlurProcessor;
import com.zalnotra.live.h5.LazLiveH5PreHotFragment;
import com.zalnotra.live.powermsg.TBLiveMessage;
import com.zalnotra.live.utils.NetworkUtils;
import com.zalnotra.live.weex.LazadaLiveEnv;
import com.zalnotra.live.weex.WeexRenderListener;
import com.zalnotra.live.weex.WeexTrackUtil;
import com.zaldelio.android.R;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import helpers.NumberFormatHelper;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class FansLiveViewImpl implements BitrateListener, View.OnClickListener, FansViewCallbacks.StringResultListener, VideoFrame.IOnOrientationButtonClickedListener, FansLiveActivity.OnBackPressedListener, View.OnLayoutChangeListener, DownCodeLevelProcess.CodeLevelDownListener, UpCodeLevelProcess.CodeLevelUpListener{

    private final FansLiveActivity activity;
    private final FansLiveFragment2 fragment;
    private final ViewGroup container;

    private RecommendLiveDetail recommendDetail;
    private LiveDetail liveDetail;

    private ConstraintLayout nativeContainer, loadingLayout;
    /**
     * Created at most once by initH5Fragment and cleared by removeH5Fragment. Events reach it only
     * while isH5Ready is true.
     */
    private LazLiveH5PreHotFragment h5Fragment;
    
    private View startButton;
    /**
     * Set by showGuide when the guide stub is inflated, then hidden by PanelCloseCallback.
     */
    View guideView;
    
    private TUrlImageView placeholderImage;
    LottieAnimationView guideAnimationView;
    /**
     * Cleared each time a new URL is handed to the video frame and set on the first-frame info
     * event (what == 3). Bitrate switches and the error retry are skipped or chosen based on it.
     */
    private boolean firstFrameReceived;
    /**
     * Fixed at construction and passed to every getPullStreamUrls and getDegradePullStreamUrls
     * call, so URL lists depend on it.
     */
    private final boolean supportsArtc;

    private ViewStub videoStub;

    private VideoFrame videoFrame;
    private View loadingClose;
    private View playerView;
    /**
     * Holds the URL list for the level last played. Its size sets the offset into
     * degradeStreamUrls.
     */
    private List<String> pullStreamUrls;
    private List<String> degradeStreamUrls;
    /**
     * Counts URLs tried so far across pullStreamUrls and then degradeStreamUrls. onPageResume and
     * the bitrate switches reset it to 0; refreshVideo and the error retry do not.
     */
    private int urlIndex = 0;

    /**
     * supportsArtc is false only when split install is enabled and the "lazandroid_live_rts"
     * feature is not installed. In every other case, including when split install is off, it is
     * true.
     */
    public FansLiveViewImpl(FansLiveActivity activity, FansLiveFragment2 fragment, FrameLayout container) {
        boolean artcSupported = false;
        this.activity = activity;
        this.fragment = fragment;
        this.container = container;
        // to determine real-time support by whether the feature has been installed
        if (AppBundle.isSplitInstallEnabled() && !AppBundle.isFeatureInstalled("lazandroid_live_rts")) {
            String installedFeature = null;
            for (String module : AppBundle.getManager().getInstalledModules()) {
                installedFeature = installedFeature + module + ",";
            }
        } else {
            artcSupported = true;
        }
        supportsArtc = artcSupported;
        Objects.toString(fragment);
    }

    /**
     * Has an effect only on the first call, because h5Fragment is checked for null first. The
     * fragment loads getWeexUrl, and a render failure removes it again and brings back the native
     * container.
     */
    private void initH5Fragment() {
        if (h5Fragment == null) {
            h5Fragment = new LazLiveH5PreHotFragment();
            Bundle bundle = new Bundle();
            bundle.putString("__original_url__", getWeexUrl());
            bundle.putByte("_from_web_activity_", (byte) 49);
            h5Fragment.setArguments(bundle);
            h5Fragment.setmILazLiveWeexRenderListener(new WeexRenderListener() {
                public final void onRenderFailed() {
                    AgooPushReportUtil.putTimestamp("h5_render_failed");
                    removeH5Fragment(FansLiveViewImpl.this);
                }
            });

            // The non-short-circuit & evaluates both checks. If the host fragment is not added and
            // shown, h5Fragment is still kept but never committed, so isH5Ready stays false and
            // later calls skip creating it.
            if (fragment.isAdded() & fragment.isShow()) {
                // The native layer is hidden so the H5 layer takes its place in the shared
                // container.
                nativeContainer.setVisibility(View.GONE);
                FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fans_live_weex_container, h5Fragment, null);
                // commitAllowingStateLoss does not throw if the host's state was already saved;
                // the transaction may then be lost on restore.
                transaction.commitAllowingStateLoss();
                WeexTrackUtil.track("lazlive_fans_room.weexdegradeh5.click", null);
                if (fragment != null) {
                    // The interactiveLayer/h5 pair is handed to updatePageProperties so page
                    // tracking records that the H5 layer is in use.
                    HashMap utParam = k_2.b("interactiveLayer", "h5");
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment, utParam);
                }
            }
        }
    }

    /**
     * With auto or manual bitrate on, the requested level is kept if the room offers it;
     * otherwise, or with both modes off, resolveCodeLevel picks one. The next unused URL is then
     * handed to the video frame and urlIndex advances. Example: two pull URLs and three degraded
     * ones; calls with urlIndex 0 and 1 use pull URLs, 2 to 4 use degraded indices 0 to 2, and at
     * 5 nothing plays.
     */
    private void playStreamAtLevel(StreamCodeLevel level, boolean usePrePull) {
        liveDetail.isUserAutoBitrate();
        boolean useBitrateLevel = isAutoBitrate() || isManualBitrate();
        if (useBitrateLevel) {
            if (level == null || !liveDetail.containCodeLevel(level.getValue())) {
                level = resolveCodeLevel(level);
            }
        } else {
            level = resolveCodeLevel(level);
        }
        level.getValue();
        pullStreamUrls = liveDetail.getPullStreamUrls(level.getValue(), supportsArtc);

        // While either bitrate mode is on, the activity's pre-pull URL is ignored and only the
        // level's own URLs are used.
        String prePullStreamUrl = (isManualBitrate() || isAutoBitrate()) ? null : activity.getPrePullStreamUrl();
        // startRealPlay passes true here. Error retries and bitrate switches pass false, so the
        // pre-pull URL is only considered on a fresh start.
        boolean usePrePullUrl = OrangeConfig2.isPrePullEnabled() && !TextUtils.isEmpty(prePullStreamUrl) && usePrePull;
        if (usePrePullUrl && pullStreamUrls != null) {
            if (pullStreamUrls.contains(prePullStreamUrl)) {
                int prePullIndex = pullStreamUrls.indexOf(prePullStreamUrl);
                // Example: list [a, b, c] with pre-pull c gives index 2, and the list becomes [c,
                // a, b]. A pre-pull URL p that is not in the list is prepended as [p, a, b, c],
                // which grows the list by one and shifts the degraded offset.
                if (prePullIndex != 0) {
                    pullStreamUrls.remove(prePullIndex);
                    pullStreamUrls.add(0, prePullStreamUrl);
                }
            } else {
                pullStreamUrls.add(0, prePullStreamUrl);
            }
        }

        if (pullStreamUrls != null && pullStreamUrls.size() > 0) {
            if (urlIndex < pullStreamUrls.size()) {
                // Reset before each new URL so the first-frame event of this stream is what
                // enables bitrate switching and stops error retries.
                firstFrameReceived = false;
                videoFrame.t(pullStreamUrls.get(urlIndex), "live");
                String url = pullStreamUrls.get(urlIndex);
                // Only auto mode records the level here; onManualBitrate records a manual choice
                // itself.
                if (isAutoBitrate()) {
                    BitRateProcessManager.getInstance().setLatestStreamCodeLevel(level);
                }
                // Returning here keeps a call from also advancing into the degraded list.
                urlIndex++;
                return;
            }
        }

        // fall back to the degraded stream urls once the regular ones are used up
        degradeStreamUrls = liveDetail.getDegradePullStreamUrls(level.getValue(), supportsArtc);
        if (degradeStreamUrls != null && degradeStreamUrls.size() > 0) {
            // Degraded index = urlIndex minus the pull list size. Example: 3 pull URLs and
            // urlIndex 4 gives degraded index 1.
            int degradeIndex = urlIndex - (pullStreamUrls == null ? 0 : pullStreamUrls.size());
            // Once both lists are used up, no URL is handed over and urlIndex stays the same, so
            // further error retries do nothing.
            if (degradeIndex >= 0 && degradeIndex < degradeStreamUrls.size()) {
                firstFrameReceived = false;
                videoFrame.t(degradeStreamUrls.get(degradeIndex), "live");
                String url = degradeStreamUrls.get(degradeIndex);
                if (isAutoBitrate()) {
                    BitRateProcessManager.getInstance().setLatestStreamCodeLevel(level);
                }
                urlIndex++;
            }
        }
    }

    /**
     * Sets the aspect ratio and then acts on roomStatus. An Online room with an Online stream
     * plays through playStreamAtLevel with the latest level and pre-pull allowed. An Online room
     * whose stream is not Online passes 0 to K. End hides the loading layer, History plays the
     * playback URL as "video", and Notice shows only a blurred cover. Notice returns early, so a
     * Notice room never requests landscape.
     */
    private void startRealPlay() {
        String uuid = liveDetail.uuid;
        String status = liveDetail.roomStatus;
        Object codeLevel = liveDetail.inputCodeLevel;
        String formatStr = "realStart liveuuid:%s, roomStatus:%s, inputCodeLevel:%s, isSupportARTC:%s";
        String format = String.format(formatStr, uuid, status, codeLevel, supportsArtc);
        // Rooms without ARTC support are counted with the NoTSupportArtc tracking event.
        if (!supportsArtc) {
            SpmTracker.trackEvent("NoTSupportArtc", buildTrackParams());
        }
        if (videoFrame != null) {
            MediaAspectRatio ratio;
            // A landscape room shown in portrait uses fit-center so the whole wide frame stays
            // visible, with a blurred 1:1 cover behind it. Every other case uses center-crop to
            // fill the view.
            if (liveDetail.isLandscape() && (((AppCompatActivity) activity).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                if (activity != null) {
                    if (videoFrame.getBackgroundImageView() != null) {
                        if ("Online".equals(liveDetail.roomStatus) || "History".equals(liveDetail.roomStatus) || "End".equals(liveDetail.roomStatus)) {
                            if (videoFrame.getBackgroundImageView() != null) {
                                TUrlImageView imageView = videoFrame.getBackgroundImageView();
                                String ratio_1_1 = liveDetail.ratio_1_1;
                                PhenixOptions phenixOptions = new PhenixOptions();
                                phenixOptions.bitmapProcessors = new BitmapProcessor[]{new ImageBlurProcessor(activity, 15, 8)};
                                imageView.setImageUrl(ratio_1_1, phenixOptions);
                            }
                        }
                    }
                }
                VideoViewManager.getInstance().setVideoFrameLayout(null);
                ratio = MediaAspectRatio.DW_FIT_CENTER;
            } else {
                VideoViewManager.getInstance().setVideoFrameLayout(null);
                ratio = MediaAspectRatio.DW_CENTER_CROP;
            }
            videoFrame.setAspectRatio(ratio);

            if ("Online".equals(liveDetail.roomStatus)) {
                // streamInfo is read without a null check here, so an Online room must carry
                // stream info.
                if ("Online".equals(liveDetail.streamInfo.status)) {
                    StreamCodeLevel usedLevel = BitRateProcessManager.getInstance().getLatestStreamCodeLevel();
                    playStreamAtLevel(usedLevel, true);
                } else {
                    videoFrame.K(0);
                }
            } else if ("End".equals(liveDetail.roomStatus)) {
                loadingLayout.setVisibility(View.GONE);
            } else {
                if ("History".equals(liveDetail.roomStatus)) {
                    if (liveDetail.streamInfo != null) {
                        firstFrameReceived = false;
                        videoFrame.t(liveDetail.streamInfo.playbackUrl, "video");
                    }
                } else if ("Notice".equals(liveDetail.roomStatus)) {
                    if (activity != null && videoFrame.getBackgroundImageView() != null) {
                        if (videoFrame.getBackgroundImageView() != null) {
                            TUrlImageView imageView = videoFrame.getBackgroundImageView();
                            String ratio_1_1 = liveDetail.ratio_1_1;
                            PhenixOptions phenixOptions = new PhenixOptions();
                            phenixOptions.bitmapProcessors = new BitmapProcessor[]{new ImageBlurProcessor(activity, 15, 8)};
                            imageView.setImageUrl(ratio_1_1, phenixOptions);
                        }
                    }
                    return;
                }
            }
        }
        // Posting to the container runs the orientation request later on the UI thread rather than
        // inside the current call. requestLandscape does nothing if the screen is already
        // landscape.
        if (liveDetail.isForceLandscape() && !"Notice".equals(liveDetail.roomStatus)) {
            container.post(new Runnable() {
                @Override
                public final void run() {
                    requestLandscape(FansLiveViewImpl.this);
                }
            });
        }
    }

    /**
     * Must be the first call on a new instance: it stores the room, looks up the views that later
     * methods use without null checks, shows the loading layer with a blurred placeholder and
     * creates the video frame.
     */
    public final void bindLiveDetail(LiveDetail liveDetail) {
        this.liveDetail = liveDetail;
        videoStub = (ViewStub) container.findViewById(R.id.video_stub);
        loadingLayout = (ConstraintLayout) container.findViewById(R.id.loading_layout);
        placeholderImage = (TUrlImageView) loadingLayout.findViewById(R.id.image_placeholder);
        loadingClose = loadingLayout.findViewById(R.id.loading_close);
        AbTestHelper.checkExperiment();
        // Closing from the loading layer goes through activity.onBackPressed, so any registered
        // back listener such as handleBackPressed is consulted first.
        loadingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        ViewUtils2.setNoRippleForeground(loadingClose, true);
        loadingLayout.setVisibility(View.VISIBLE);
        TUrlImageView placeholderImage = this.placeholderImage;
        String ratio_1_1 = this.liveDetail.ratio_1_1;
        PhenixOptions phenixOptions = new PhenixOptions();
        BitmapProcessor[] bitmapProcessors = new BitmapProcessor[]{new ImageBlurProcessor(activity, 8, 3)};
        phenixOptions.bitmapProcessors = bitmapProcessors;
        placeholderImage.setImageUrl(ratio_1_1, phenixOptions);
        nativeContainer = (ConstraintLayout) container.findViewById(R.id.native_container);
        startButton = nativeContainer.findViewById(R.id.startButton);
        nativeContainer.findViewById(R.id.backButton).setOnClickListener(this);
        startButton.setOnClickListener(this);
        initVideoFrame();
        if (activity != null) {
            // Applies only below API 28 and only when the device reports the named screen feature.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // notched OPPO devices: keep content below the status bar
                if (activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                    View weexContainer = container.findViewById(R.id.fans_live_weex_container);
                    AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                    int resourceId
                            = appCompatActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    // Example: if status_bar_height resolves to 72 px, the web container gets 72
                    // px of top padding and the close button's top margin grows by 72. A missing
                    // resource gives 0 and leaves both unchanged.
                    int statusBarHeight = resourceId > 0 ? appCompatActivity.getResources().getDimensionPixelSize(resourceId) : 0;
                    weexContainer.setPadding(0, statusBarHeight, 0, 0);

                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) loadingClose.getLayoutParams();
                    lp.topMargin += statusBarHeight;
                    loadingClose.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Returns the activity's test URL when set, else the room's weex load URL (which may itself be
     * null), else an empty string.
     */
    private String getWeexUrl() {
        if (!TextUtils.isEmpty(activity.getTestWeexUrl())) {
            return activity.getTestWeexUrl();
        }
        if (liveDetail.extInfo != null && liveDetail.extInfo.weexDynamicConfig != null) {
            return liveDetail.extInfo.weexDynamicConfig.weexLoadUrl;
        }
        return "";
    }

    /**
     * Builds the frame inside videoStub within the container and attaches callbacks. Of the
     * single-letter callbacks, the bodies here hide the loading close button, move the activity to
     * the next page, hide the loading layer, or do nothing. The weex render status callback
     * returns canRenderWeex.
     */
    private void initVideoFrame() {
        videoFrame = new VideoFrame(activity);
        videoFrame.D(videoStub, container);
        videoFrame.setOnVideoErrorClickListener(new VideoErrorClickListener());
        videoFrame.setOnOrientationButtonClickedListener(this);
        videoFrame.setOnVideoErrorListener(new VideoFrame.IOnVideoErrorListener() {
            @Override
            public final void b() {
            }

            @Override
            public final void a() {
                loadingClose.setVisibility(View.GONE);
            }
        });
        videoFrame.setIOnWeexRenderStatusListener(new VideoFrame.IOnWeexRenderStatusListener() {
            @Override
            public final boolean a() {
                return FansLiveViewImpl.this.canRenderWeex();
            }
        });
        videoFrame.setIOnVideoEndListener(new VideoFrame.IOnVideoEndListener() {
            @Override
            public final void a() {
                activity.nextPage();
            }

            @Override
            public final void b() {
                loadingLayout.setVisibility(View.GONE);
            }
            
            @Override
            public final void onCloseClick() {
                ((LazActivity) activity).finish();
            }

            @Override
            public final void c() {
            }
        });
    }

    /**
     * Null-guarded because the frame exists only after bindLiveDetail.
     */
    public final void resumeVideo() {
        if (videoFrame != null) {
            videoFrame.u();
        }
    }

    /**
     * Runs from the start button, from onPageResume, or on the first frame, depending on the
     * remote config. When the weex URL does not enable weex loading, the H5 fragment is used
     * instead. The loading close button is hidden in both cases.
     */
    private void showWeexContent() {
        AbTestHelper.checkExperiment();
        if (!isWeexLoadEnabled()) {
            initH5Fragment();
        }
        View view = loadingClose;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the H5 render-failure callback. Clearing h5Fragment lets initH5Fragment build a
     * new one later. The native container is made visible even when no fragment was present.
     */
    static void removeH5Fragment(FansLiveViewImpl impl) {
        FragmentTransaction transaction = impl.fragment.getChildFragmentManager().beginTransaction();
        LazLiveH5PreHotFragment fragment = impl.h5Fragment;
        if (fragment == null) {
            fragment = null;
        }
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            impl.h5Fragment = null;
        }
        impl.nativeContainer.setVisibility(View.VISIBLE);
    }

    static void requestLandscape(FansLiveViewImpl impl) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE, and 0 passed to setRequestedOrientation is
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        if (((AppCompatActivity) impl.activity).getResources().getConfiguration().orientation != 2) {
            ((Activity) impl.activity).setRequestedOrientation(0);
        }
    }

    /**
     * Shows the guide only while the activity's flag is set, and clears the flag at once, so the
     * one-shot ViewStub inflate is not repeated. The Lottie file loads from assets asynchronously,
     * CartView plays it, and PanelCloseCallback hides it after 3000 ms.
     */
    static void showGuide(FansLiveViewImpl impl) {
        if (impl.activity.getShowGuide()) {
            impl.guideView = ((ViewStub) impl.container.findViewById(R.id.view_guide)).inflate();
            impl.guideAnimationView = (LottieAnimationView) impl.guideView.findViewById(R.id.lottie_guide);
            LottieComposition.Factory.fromAssetFileName(impl.activity, "lazlive_guide.json", new CartView(impl));
            impl.activity.setShowGuide(false);
            impl.container.postDelayed(new PanelCloseCallback(impl), 3000L);
        }
    }

    /**
     * Unlike onPageResume, this leaves urlIndex as it is, so a retry continues with the next
     * unused URL instead of the first.
     */
    public final void refreshVideo() {
        startRealPlay();
    }

    /**
     * Always returns false; the video frame's weex render status callback receives this value.
     */
    public final boolean canRenderWeex() {
        return false;
    }

    /**
     * Requires the fragment to be attached as well as created. Every firEvent call in this class
     * is gated on it, so events sent before attachment are dropped.
     */
    public final boolean isH5Ready() {
        Fragment fragment = h5Fragment;
        return fragment != null && fragment.isAdded();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button finishes the activity directly rather than going through
        // handleBackPressed.
        if (id == R.id.backButton) {
            ((LazActivity) activity).finish();
        } else if (id == R.id.startButton) {
            showWeexContent();
            StringBuilder sb = new StringBuilder();
            sb.append(this).append(":").append("FansLiveViewImpl onClick startButton");
            Log.println(Log.WARN, "LazLiveWeex", sb.toString());
        }
    }

    /**
     * Replaces the current liveDetail with the recommended room's detail, refreshes the page
     * tracking properties and adds spm values to the player's tracking. It reads videoFrame
     * without a check, so bindLiveDetail must have run first.
     */
    public final void bindRecommendDetail(RecommendLiveDetail detail) {
        this.recommendDetail = detail;
        liveDetail = recommendDetail.liveDetail;
        String uuid = liveDetail.uuid;
        String roomStatus = liveDetail.roomStatus;
        HashMap baseUTParams = new HashMap<>(buildTrackParams());
        baseUTParams.put("spm-cnt", "a2a4p.lazlive_fans_room");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment, baseUTParams);
        MediaPlayCenter mediaPlayCenter = videoFrame.getTaoVideoView();
        if (mediaPlayCenter != null) {
            HashMap aliplayerUTParams = k_2.b("spm-cnt", "a2a4p.lazlive_fans_room");
            if (activity != null) {
                aliplayerUTParams.put("spm-url", UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity));
                aliplayerUTParams.put("spm-pre", UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(activity));
            }
            mediaPlayCenter.addPlayExpUtParams(aliplayerUTParams);
        }
        // The user id is turned into a string by concatenation with an empty literal.
        videoFrame.setExtraConfig(liveDetail.uuid, "" + liveDetail.userId);
    }

    /**
     * Listeners are removed first so no player callback reaches this view while it is torn down.
     * The frame's L() is skipped while the live env reports a panel is showing.
     */
    public final void onDestroyView() {
        unregisterListeners();
        if (videoFrame != null && liveDetail != null) {
            if (!LazadaLiveEnv.getInstance().isShowingPanel()) {
                videoFrame.L();
            }
        }
        // Any exception from the performance report is swallowed so teardown always completes.
        try {
            AgooPushReportUtil.reportPerformance();
        } catch (Exception ignored) {}
    }

    /**
     * Registered only for landscape or force-landscape rooms, in registerPlayerListeners. When
     * back is intercepted and the H5 layer is ready, the event goes to the web layer and back is
     * consumed. A landscape room currently in landscape is turned to portrait and back is
     * consumed. Otherwise false lets the activity handle back.
     */
    @Override
    public final boolean handleBackPressed() {
        if (LazadaLiveEnv.getInstance().isInterceptBack()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("backevent", true);
            if (isH5Ready()) {
                h5Fragment.firEvent("backevent", JSON.toJSONString(params));
                return true;
            }
        }
        if (liveDetail.isLandscape() && LazRes.getResources().getConfiguration().orientation == 2) {
            if (((AppCompatActivity) activity).getResources()
                    .getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return false;
    }

    /**
     * Ignored while the host fragment is not shown. In landscape (2), landscape rooms fill with
     * center-crop and portrait rooms fit-center; in portrait it is the reverse. Example: a
     * landscape room rotated to portrait uses fit-center, matching startRealPlay.
     */
    public final void onOrientationChanged(int orientation) {
        if (!fragment.isShow()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("orientation", orientation);
        if (isH5Ready()) {
            h5Fragment.firEvent("orientation", JSON.toJSONString(params));
        }
        MediaAspectRatio ratio;
        if (orientation == 2) {
            if (videoFrame != null) {
                Objects.toString(liveDetail);
                liveDetail.isLandscape();
                liveDetail.isForceLandscape();
                // liveDetail is already dereferenced on the lines above, so this null check never
                // changes the outcome.
                if (liveDetail != null && (liveDetail.isLandscape() || liveDetail.isForceLandscape())) {
                    ratio = MediaAspectRatio.DW_CENTER_CROP;
                } else {
                    ratio = MediaAspectRatio.DW_FIT_CENTER;
                }
                videoFrame.setAspectRatio(ratio);
                VideoFrame.G();
                videoFrame.z();
            }
        } else {
            if (videoFrame != null) {
                if (liveDetail != null && (liveDetail.isLandscape() || liveDetail.isForceLandscape())) {
                    ratio = MediaAspectRatio.DW_FIT_CENTER;
                } else {
                    ratio = MediaAspectRatio.DW_CENTER_CROP;
                }
                videoFrame.setAspectRatio(ratio);
                videoFrame.I();
                VideoFrame.x();
            }
        }
    }

    /**
     * Acts only after the first frame and only in auto mode, and only when the new level has URLs.
     * urlIndex resets so the new level starts at its first URL. Pre-pull is bypassed, the refresh
     * is tagged "auto", and the H5 layer is told with type 0.
     */
    public final void onDownCodeLevel(StreamCodeLevel level) {
        level.getValue();
        if (!firstFrameReceived || !isAutoBitrate()) {
            return;
        }
        List list = liveDetail.getPullStreamUrls(level.getValue(), supportsArtc);
        if (list != null) {
            if (list.size() > 0) {
                urlIndex = 0;
                HashMap<String, String> params = new HashMap<>(1);
                params.put("refreshReason", "auto");
                videoFrame.getTaoVideoView().addPlayExpUtParams(params);
                playStreamAtLevel(level, false);
                HashMap<String, String> trackParams = buildTrackParams();
                trackParams.put("codeLevel", String.valueOf(level.getValue()));
                SpmTracker.trackEvent("down_codelevel", trackParams);
                reportAutoBitrate(false);
            }
        }
    }

    @Override
    public final void onResult(String message) {
        // empty method
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int orientation = LazRes.getResources().getConfiguration().orientation;
        HashMap<String, Object> params = new HashMap<>();
        params.put("left", left);
        params.put("top", top);
        params.put("right", right);
        params.put("bottom", bottom);
        if (isH5Ready()) {
            h5Fragment.firEvent("videobound", JSON.toJSONString(params));
        }
    }

    /**
     * Resets urlIndex so playback starts from the first URL of the level, then registers listeners
     * and tracking and stores the container's screen position. The weex layer is shown now unless
     * the remote config delays it to the first frame. Without a frame or a room the method stops
     * after that.
     */
    public final void onPageResume() {
        urlIndex = 0;
        registerPlayerListeners();
        if (liveDetail != null) {
            HashMap baseUTParams = new HashMap<>(buildTrackParams());
            baseUTParams.put("spm-cnt", "a2a4p.lazlive_fans_room");
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment, baseUTParams);
        }
        int[] position = new int[2];
        container.getLocationOnScreen(position);
        LazadaLiveEnv.getInstance().setContainerLocation(position);
        LazadaLiveEnv.getInstance().setIsShowingPanel(false);
        if (!OrangeConfig2.isLoadWeexAfterFirstFrame()) {
            showWeexContent();
        }
        LazadaLiveEnv.getInstance().setTopPage(null);
        if (videoFrame != null && liveDetail != null) {
            LazadaLiveEnv.getInstance().setVideoFrame(videoFrame);
        } else {
            return;
        }
        // When the frame's B() and the small-mode check are both false, playback starts from
        // scratch with the first-frame flag cleared. Otherwise the current player is kept, and a
        // History room only hides loading and calls the controller's onMediaStart.
        if (!videoFrame.B() && !VideoViewManager.getInstance().inSmallMode()) {
            LazadaLiveEnv.getInstance().setGetFirstFrame(false);
            startRealPlay();
        } else {
            if ("History".equals(liveDetail.roomStatus)) {
                loadingLayout.setVisibility(View.GONE);
                startMedia();
            }
            videoFrame.F();
        }
    }

    /**
     * videoFrame is used on the first line without a null check, so it must already exist. The
     * player view is kept in playerView so unregisterListeners removes the layout listener from
     * the same view.
     */
    private void registerPlayerListeners() {
        VideoViewManager.getInstance().updateVideoView(videoFrame.getTaoVideoView());
        VideoViewManager.getInstance().registerListener(videoStatusListener);
        if (liveDetail != null && (liveDetail.isLandscape() || liveDetail.isForceLandscape())) {
            activity.setOnBackPressedListener(this);
        }
        if (videoFrame != null && videoFrame.getTaoVideoView().getView() != null) {
            View view = videoFrame.getTaoVideoView().getView();
            playerView = view;
            if (view != null) {
                view.addOnLayoutChangeListener(this);
            }
        }
    }

    private void startMedia() {
        PlayerController2 controller = videoFrame.getPlayerController();
        if (controller != null) {
            controller.onMediaStart();
        }
    }

    /**
     * Undoes registerPlayerListeners, tells the H5 layer "leaveroom" with an empty object, and
     * releases the bitrate manager only in auto mode.
     */
    private void unregisterListeners() {
        VideoViewManager.getInstance().unRegisterListener(videoStatusListener);
        activity.removeOnBackPressedListener(this);
        HashMap<String, Object> params = new HashMap<>();
        if (isH5Ready()) {
            h5Fragment.firEvent("leaveroom", JSON.toJSONString(params));
        }
        if (isAutoBitrate()) {
            BitRateProcessManager.getInstance().release();
        }
        if (videoFrame != null && playerView != null) {
            playerView.removeOnLayoutChangeListener(this);
        }
    }

    /**
     * type is 1 for a higher level and 0 for a lower one.
     */
    private void reportAutoBitrate(boolean up) {
        HashMap<String, Object> params = new HashMap<>(1);
        int type = up ? 1 : 0;
        params.put("type", type);
        if (isH5Ready()) {
            h5Fragment.firEvent("autobitrate", JSON.toJSONString(params));
        }
    }

    public final void onAddToCart() {
        HashMap<String, Object> jsonObject = new HashMap<String, Object>();
        if (isH5Ready()) {
            h5Fragment.firEvent("addToCart", JSON.toJSONString(jsonObject));
        }
    }

    /**
     * Shows the loading layer before the frame's y() call.
     */
    public final void onRefresh() {
        loadingLayout.setVisibility(View.VISIBLE);
        videoFrame.y();
    }

    /**
     * Returns {"powermsg": message} with the raw data bytes replaced by parsed JSON. Type 10003 is
     * parsed as ShareGood and 10008 as ShareGoodsListMsg. Types 101, 102 and 103 carry no data.
     * Any other type is decoded as text with the platform default charset. Example: a 10008
     * message ends with "data" holding the parsed list object.
     */
    @NonNull
    private static HashMap buildPowerMessageMap(PowerMessage msg) {
        String dataJson;
        HashMap<String, Object> params = new HashMap<>();
        int type = msg.type;
        try {
            if (type == 10003) {
                TBLiveMessage.ShareGood listMsg = TBLiveMessage.ShareGood.parseFrom(msg.data);
                dataJson = JSON.toJSON(listMsg).toString();
            } else {
                if (type == 10008) {
                    TBLiveMessage.ShareGoodsListMsg listMsg = TBLiveMessage.ShareGoodsListMsg.parseFrom(msg.data);
                    dataJson = JSON.toJSON(listMsg).toString();
                } else {
                    if (type != 102 && type != 101 && type != 103) {
                        dataJson = new String(msg.data);
                    } else {
                        dataJson = null;
                    }
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            // A protobuf parse failure just drops the data; the rest of the message is still sent.
            dataJson = null;
        }
        JSONObject msgJson = (JSONObject) JSON.toJSON(msg);
        // The raw data field is always removed. It is put back only when the text parses as
        // non-null JSON, so plain non-JSON text is silently left out.
        msgJson.remove("data");
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                Object o = JSON.parse(dataJson);
                if (o != null) {
                    msgJson.put("data", o);
                }
            } catch (Exception ignored) {}
        }

        params.put("powermsg", msgJson);
        return params;
    }

    public final void onPowerMessage(PowerMessage msg) {
        if (isH5Ready()) {
            HashMap<String, Object> params = buildPowerMessageMap(msg);
            h5Fragment.firEvent("powermsg", JSON.toJSONString(params));
        }
    }

    /**
     * Same as onDownCodeLevel for a higher level: acts only after the first frame in auto mode.
     * The switch is tracked as "up_codelevel" and sent to the H5 layer with type 1.
     */
    public final void onUpCodeLevel(StreamCodeLevel level) {
        level.getValue();
        if (!firstFrameReceived || !isAutoBitrate()) {
            return;
        }
        List pullStreamUrls = liveDetail.getPullStreamUrls(level.getValue(), supportsArtc);
        if (pullStreamUrls != null) {
            if (pullStreamUrls.size() > 0) {
                urlIndex = 0;
                HashMap<String, String> params = new HashMap<>(1);
                params.put("refreshReason", "auto");
                videoFrame.getTaoVideoView().addPlayExpUtParams(params);
                playStreamAtLevel(level, false);
                HashMap<String, String> utParams = buildTrackParams();
                utParams.put("codeLevel", String.valueOf(level.getValue()));
                SpmTracker.trackEvent("up_codelevel", utParams);
                reportAutoBitrate(true);
            }
        }
    }

    public final void pauseVideo() {
        if (videoFrame != null) {
            videoFrame.A();
        }
    }

    public final void reportLogin() {
        HashMap<String, Object> params = new HashMap<>();
        if (isH5Ready()) {
            h5Fragment.firEvent("loginevent", JSON.toJSONString(params));
        }
    }

    public final void resetVideo() {
        if (videoFrame != null) {
            videoFrame.K(0);
        }
    }

    /**
     * Uri.getBooleanQueryParameter gives false when wh_weex is missing, "false" or "0", and true
     * for any other value. Example: "?wh_weex=true" returns true. A URL without the parameter
     * returns false, so showWeexContent falls back to H5.
     */
    private boolean isWeexLoadEnabled() {
        if (liveDetail.extInfo != null && liveDetail.extInfo.weexDynamicConfig != null && !TextUtils.isEmpty(liveDetail.extInfo.weexDynamicConfig.weexLoadUrl)) {
            Uri uri = Uri.parse(liveDetail.extInfo.weexDynamicConfig.weexLoadUrl);
            return uri.getBooleanQueryParameter("wh_weex", false);
        }

        return false;
    }

    /**
     * Needs both the global manual switch and the room's flag.
     */
    private boolean isManualBitrate() {
        return BitRateProcessManager.getInstance().isManualBitrateEnabled() && liveDetail.enableManualBitrate;
    }

    /**
     * Product-move mode disables auto bitrate, and manual mode takes precedence over auto, so
     * isManualBitrate and isAutoBitrate are never both true.
     */
    private boolean isAutoBitrate() {
        if (LazadaLiveEnv.getInstance().isProductMove()) {
            return false;
        } else if (isManualBitrate()) {
            return false;
        }
        return liveDetail.isUserAutoBitrate();
    }

    /**
     * Acts only after the first frame, and is not gated on manual mode. When the global manual
     * switch is off the level is also saved to preferences. The level is always stored as the
     * latest one, so the next startRealPlay starts from it.
     */
    public final void onManualBitrate(StreamCodeLevel codeLevel) {
        if (!firstFrameReceived) {
            return;
        }
        List pullStreamUrls = liveDetail.getPullStreamUrls(codeLevel.getValue(), supportsArtc);
        if (pullStreamUrls == null) return;
        if (pullStreamUrls.size() > 0) {
            urlIndex = 0;
            HashMap<String, String> params = new HashMap<>(1);
            params.put("refreshReason", "manual");
            videoFrame.getTaoVideoView().addPlayExpUtParams(params);
            playStreamAtLevel(codeLevel, false);
            if (!BitRateProcessManager.getInstance().isManualBitrateEnabled()) {
                Context context = LazGlobal.application.getApplicationContext();
                AnchorPrefs.saveCodeLevel(codeLevel.getValue(), context);
            }
            BitRateProcessManager.getInstance().setHaveSetBitRateManuually(true);
            BitRateProcessManager.getInstance().setLatestStreamCodeLevel(codeLevel);
            HashMap<String, String> hashMap = buildTrackParams();
            hashMap.put("codeLevel", String.valueOf(codeLevel.getValue()));
            SpmTracker.trackEvent("manual_codelevel", hashMap);
        }
    }

    /**
     * A null level falls back to the room's input code level. Any other level is replaced by the
     * room's closest offered level. Example: asking for a level the room lacks returns whatever
     * fetchSimiliarCodeLevel finds for that value.
     */
    private StreamCodeLevel resolveCodeLevel(StreamCodeLevel codeLevel) {
        StreamCodeLevel fromSystem = StreamCodeLevel.getCodeLevel(liveDetail.inputCodeLevel);
        if (codeLevel == null) {
            return fromSystem;
        }

        int similarValue = liveDetail.fetchSimiliarCodeLevel(codeLevel.getValue());
        return StreamCodeLevel.getCodeLevel(similarValue);
    }

    /**
     * Returns a new map each call so callers can add keys. It is empty without a room, and shopId
     * appears only when seller info exists.
     */
    private HashMap<String, String> buildTrackParams() {
        HashMap< String, String> map = new HashMap<String, String>();
        if (liveDetail != null) {
            map.put("anchorId", String.valueOf(liveDetail.userId));
            if (liveDetail.sellerInfo != null) {
                map.put("shopId", String.valueOf(liveDetail.sellerInfo.shopId));
            }
            map.put("liveUuid", liveDetail.uuid);
            map.put("roomStatus", liveDetail.roomStatus);
        }
        return map;
    }

    /**
     * Field initializers run before the constructor body, so this listener exists from
     * construction. stallStartTime keeps the extra value of the last buffering-start event so the
     * matching end event can measure the stall.
     */
    VideoStatusImpl videoStatusListener = new VideoStatusImpl() {
        private long stallStartTime;

        public final void onStart() {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("fansLog", "VideoStatusImpl onStart");
            HashMap<String, Object> params = new HashMap<>();
            params.put("method", "onStart");
            if (isH5Ready()) {
                h5Fragment.firEvent("videostatus", JSON.toJSONString(params));
            }
        }

        // In an Online room with auto bitrate active after the first frame, completion pauses the
        // bitrate manager.
        public final void onCompletion() {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("fansLog", "VideoStatusImpl onCompletion");
            HashMap<String, Object> params = new HashMap<>();
            params.put("method", "onCompletion");
            if (isH5Ready()) {
                h5Fragment.firEvent("videostatus", JSON.toJSONString(params));
            }
            if (firstFrameReceived && isAutoBitrate() && "Online".equals(liveDetail.roomStatus)) {
                BitRateProcessManager.getInstance().onPause();
            }
        }

        @Override
        public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("fansLog",
                    String.format("VideoStatusImpl onError what:%d, extra:%d", Integer.valueOf(what), Integer.valueOf(extra)));
            HashMap<String, Object> params = new HashMap<>();
            AppMonitorDelegate.a_2.a("Lazada_Live_Room", "videoPlayFailed", liveDetail.uuid, NumberFormatHelper.format(what, ""), NumberFormatHelper.format(extra, ""));
            if (firstFrameReceived && isAutoBitrate() && "Online".equals(liveDetail.roomStatus)) {
                BitRateProcessManager.getInstance().onStop();
            }
            if (what == -404 || what == -110
                    || what == -10604 || what == -5) {

                activity.refreshLiveStatus();
                params.put("status", -101);
            } else {
                if (!firstFrameReceived) {
                    if ("Online".equals(liveDetail.roomStatus) && "Online".equals(liveDetail.streamInfo.status)
                            && !LazadaLiveEnv.getInstance().isProductMove()) {
                        StreamCodeLevel usedLevel = BitRateProcessManager.getInstance().getLatestStreamCodeLevel();
                        playStreamAtLevel(usedLevel, false);
                    }
                }

                params.put("status", -100);
            }
            if (isH5Ready()) {
                h5Fragment.firEvent("videostatus", JSON.toJSONString(params));
            }
            // Set for every error, including ones that also trigger a retry.
            LazadaLiveEnv.getInstance().setHasPullStreamFailed(true);
            return super.onError(iMediaPlayer, what, extra);
        }

        @Override
        public final void onPrepared() {
            super.onPrepared();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("fansLog", "VideoStatusImpl onPrepared");
            HashMap<String, Object> params = new HashMap<>();
            params.put("method", "onPrepared");
            if (isH5Ready()) {
                h5Fragment.firEvent("videostatus", JSON.toJSONString(params));
            }
            // Every prepared event in an Online room with auto bitrate calls the manager's
            // onDestroy, before the first-frame onResume call.
            boolean hasStart = isAutoBitrate() && "Online".equals(liveDetail.roomStatus);
            if (hasStart) {
                BitRateProcessManager.getInstance().onDestroy();
            }
        }

        @Override
        public final boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, Object obj) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("fansLog",
                    String.format("VideoStatusImpl onInfo what:%d, extra:%d", Long.valueOf(what), Long.valueOf(extra)));
            HashMap<String, Object> params = new HashMap<>();
            int type;
            switch ((int)what) {
                case 701:
                    // buffering started
                    if (isAutoBitrate() && firstFrameReceived && "Online".equals(liveDetail.roomStatus)) {
                        stallStartTime = extra;
                    }
                    break;
                case 702:
                    // buffering ended
                    if (isAutoBitrate() && firstFrameReceived && "Online".equals(liveDetail.roomStatus)) {
                        // Duration is end extra minus start extra, and only values strictly
                        // between 100 and 20000 are reported. Example: start 5000 and end 5600
                        // report 600; a gap of 50 or 25000 is ignored.
                        long stallDuration = extra - stallStartTime;
                        if (stallDuration > 100 && stallDuration < 20000) {
                            CatonInfo catonInfo = new CatonInfo();
                            catonInfo.appearanceTime = SystemClock.elapsedRealtime();
                            catonInfo.duration = stallDuration;
                            BitRateProcessManager.getInstance().onCatonDetected(catonInfo);
                        }

                    }
                    break;
                case 3:
                    // the first frame fetched from stream
                    AgooPushReportUtil.putTimestamp("first_frame");
                    // From here on, bitrate switches are allowed and error retries stop.
                    firstFrameReceived = true;
                    LazadaLiveEnv.getInstance().setGetFirstFrame(true);
                    params.put("status", 100);
                    if (liveDetail != null) {
                        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(container, "a2a4p.lazlive_fans_room", liveDetail.uuid, buildTrackParams());
                    }
                    loadingLayout.setVisibility(View.GONE);
                    if (OrangeConfig2.isLoadWeexAfterFirstFrame()) {
                        showWeexContent();
                    }
                    showGuide(FansLiveViewImpl.this);
                    // The mobile-network toast is shown on every first frame received while not on
                    // Wi-Fi.
                    if (!NetworkUtils.isWifi(activity)) {
                        int liveRoomHostType = liveDetail.liveRoomHostType;
                        Toast.makeText(activity, R.string.live_mobile_network_toast, Toast.LENGTH_SHORT).show();
                    }
                    // The down and up processes call back into onDownCodeLevel and onUpCodeLevel
                    // only after these listeners are set, which happens only for Online rooms.
                    if (isAutoBitrate()) {
                        if ("Online".equals(liveDetail.roomStatus)) {
                            BitRateProcessManager.getInstance().onResume();
                            BitRateProcessManager.getInstance().getDownCodeLevelProcess().setListener(FansLiveViewImpl.this);
                            BitRateProcessManager.getInstance().getUpCodeLevelProcess().setListener(FansLiveViewImpl.this);
                        }
                    }
                    if (liveDetail.enableManualBitrate) {
                        if ("Online".equals(liveDetail.roomStatus)) {
                            BitRateProcessManager.getInstance().getManuallyBitrateProcess().setListener(FansLiveViewImpl.this);
                        }
                    }

                    Activity act = activity;
                    // runOnUiThread runs at once when already on the UI thread. The activity is
                    // checked again before seeking a History replay to the activity's start
                    // position.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (!activity.isDestroyed() && !activity.isFinishing()) {
                                if (activity.getStartFrom() > 0) {
                                    if ("History".equals(liveDetail.roomStatus)) {
                                        videoFrame.getTaoVideoView().seekTo(activity.getStartFrom());
                                    }
                                }
                            }

                        }
                    });
                    break;
                default:
                    break;
            }

            // The type is 1002, 1001 or 1000 in that order of precedence, and it is left out when
            // no mode applies. Because this runs for every info event, unmatched events still send
            // a "videostatus" event.
            if (LazadaLiveEnv.getInstance().isProductMove()) {
                type = 1002;
                params.put("type", type);
            } else if (isManualBitrate()) {
                type = 1001;
                params.put("type", type);
            } else if (isAutoBitrate()) {
                type = 1000;
                params.put("type", type);
            }

            if (isH5Ready()) {
                h5Fragment.firEvent("videostatus", JSON.toJSONString(params));
            }
            return super.onInfo(iMediaPlayer, what, extra, obj);
        }
    };

    /** Tapping the error layer of the video retries playing the room. */
    final class VideoErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Shows loading again before refreshVideo. urlIndex is kept, so the retry moves on to
            // the next URL.
            loadingLayout.setVisibility(View.VISIBLE);
            refreshVideo();
        }
    }

    /** Puts the loaded guide animation into the guide view and plays it. */
    static final class CartView implements com.airbnb.lottie.OnCompositionLoadedListener {
        private final FansLiveViewImpl impl;

        CartView(FansLiveViewImpl impl) {
            this.impl = impl;
        }

        @Override
        public void onCompositionLoaded(LottieComposition composition) {
            // Nothing plays if loading failed or the guide view was never inflated.
            if (composition == null || impl.guideAnimationView == null) {
                return;
            }
            impl.guideAnimationView.setComposition(composition);
            impl.guideAnimationView.playAnimation();
        }
    }

    /** Hides the guide again once it has been shown for a while. */
    static final class PanelCloseCallback implements Runnable {
        private final FansLiveViewImpl impl;

        PanelCloseCallback(FansLiveViewImpl impl) {
            this.impl = impl;
        }

        @Override
        public void run() {
            if (impl.guideAnimationView != null) {
                impl.guideAnimationView.cancelAnimation();
            }
            if (impl.guideView != null) {
                impl.guideView.setVisibility(View.GONE);
            }
        }
    }
}
