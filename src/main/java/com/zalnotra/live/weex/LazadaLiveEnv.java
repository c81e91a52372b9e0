/*
 * Holds the shared state of a live room page in one lazily created instance and lets other code
 * act on the room's video through it. Setters store the room detail, video frame, top page,
 * container offset and flags, and later calls read that stored state: cart clicks, bitrate
 * changes, room status handling and video bound queries. Several methods read liveDetail or
 * videoFrame without a null check, so those setters must run before them. A cart click either
 * opens a SKU panel or navigates to a product URL, and then sends a tracking hit built from the
 * click's JSON. Event strings are delivered to the registered listeners in the order they were
 * added.
 */
package com.zalnotra.live.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.lazadarocket.utils.NavUtil;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.sku.SkuPanelCallback;
import com.zalnotra.android.sku.SkuPanelDelegate;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.live.bitrate.BitRateProcessManager;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.common.orange.OrangeConfig2;
import com.zalnotra.live.common.spm.SpmTracker;
import com.zalnotra.live.fans.utils.BitrateConstants;
import com.zalnotra.live.fans.view.TopPage;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.ut.mini.UTAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Callers reach the single instance through getInstance, because the constructor is private.
 */
public class LazadaLiveEnv {

    /**
     * Implemented by code that wants the strings passed to notifyListeners.
     */
    public interface EventListener2 {
        void onEvent(String eventString);
    }

    /**
     * Created on the first getInstance call and then reused.
     */
    private static LazadaLiveEnv instance;
    /**
     * Must be set before resetToLive, or runAfterPlaybackReady while a frame is present, because
     * both read its uuid without a check.
     */
    private LiveDetail liveDetail;
    private JSONObject liveDetailJsonObject;
    private String fromUrl;

    private ArrayList<EventListener2> listeners = new ArrayList<>();
    /**
     * clearState sets this to null. Most video calls do nothing while it is null, but playStream
     * and seekToStartPosition need it to be set.
     */
    private VideoFrame videoFrame;
    /**
     * Setting this true through setGetFirstFrame also clears isPullStreamFailed.
     */
    private boolean getFirstFrame;
    private boolean interceptBack; // 是否拦截物理back键

    /**
     * Held weakly so this long-lived instance does not keep the page alive. resetState and
     * toggleExpanded skip the page once it has been collected.
     */
    private WeakReference<TopPage> topPage;
    private boolean isExpanded; // 直播浮出layer是否展开

    private String spm;

    /**
     * Taken from the last handleRoomStatus payload and read by isProductMove.
     */
    private String scene;

    private boolean isPullStreamFailed = false;

    /**
     * showSkuPanel sets this true, and only setIsShowingPanel sets it back.
     */
    private boolean isShowingPanel;

    public final boolean isShowingPanel() {
        return isShowingPanel;
    }

    public void setIsShowingPanel(boolean themBool) {
        isShowingPanel = themBool;
    }

    public final boolean isPullStreamFailed() {
        return isPullStreamFailed;
    }

    public void setHasPullStreamFailed(boolean hasFacePullStreamFailed) {
        isPullStreamFailed = hasFacePullStreamFailed;
    }

    public String getSpm() {
        return spm;
    }

    public final void setSpm(String spm) {
        this.spm = spm;
    }

    private LazadaLiveEnv() {
    }

    /**
     * Replacing the page also resets the expansion state, so a reopened page starts collapsed.
     */
    public void setTopPage(TopPage topPage) {
        this.topPage = new WeakReference<>(topPage);
        resetState(); // 重新打开页面时，重置状态
    }

    /**
     * Returns to the collapsed state. It clears the flag, tells the page, calls y on the frame,
     * and drops the click listener that toggleExpanded installs on the video container.
     */
    private void resetState() {
        isExpanded = false;
        if (topPage != null) {
            TopPage topPagePage = topPage.get();
            if (topPagePage != null) {
                topPagePage.setExpanded(false);
            }
        }
        if (videoFrame != null) {
            videoFrame.y();
            if (videoFrame.getVideoContainer() != null) {
                videoFrame.getVideoContainer().setOnClickListener(null);
            }
        }
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    /**
     * Double-checked locking: once the instance exists, the outer check avoids taking the class
     * lock on every call.
     */
    public static LazadaLiveEnv getInstance() {
        if (null == instance) {
            synchronized (LazadaLiveEnv.class) {
                if (null == instance) {
                    instance = new LazadaLiveEnv();
                }
            }
        }
        return instance;
    }

    /**
     * The auto level turns on automatic switching, and any other level is switched to only if the
     * room detail lists it. A non-numeric string, or a null liveDetail with a non-auto level,
     * throws inside the try and is ignored, so nothing changes.
     */
    public final void setBitrateLevel(String bitrateLevel) {
        try {
            int level = Integer.valueOf(bitrateLevel);
            if (level == BitrateConstants.AUTO_BITRATE_LEVEL) {
                BitRateProcessManager.getInstance().setAutoSwitchBitrate();
                return;
            }
            if (!liveDetail.containCodeLevel(level)) {
                return;
            }
            BitRateProcessManager.getInstance().switchCodeLevel(level);
        } catch (Exception e) {
        }
    }

    /**
     * Expects JSON data with itemId, skuIdList, campaignId and optionally pdpUrl, and a context
     * that is an Activity, because the cast below needs one. Empty data returns before any
     * tracking. Otherwise the panel or navigation branch runs, and then the click hit is sent.
     */
    public final void onCartButtonClicked(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Activity activity = (Activity) context;

        // Stays "pdp" even when pdpUrl is missing and nothing is opened.
        String showType = "pdp";
        if (isSkuPanelEnabled()) {
            showType = "skuPanel";
            showSkuPanel(context, data);
        } else {
            JSONObject dataObj = JSON.parseObject(data);
            if (dataObj != null) {
                String pdpUrl = dataObj.getString("pdpUrl");
                if (!TextUtils.isEmpty(pdpUrl)) {
                    try {
                        // The URL is wrapped in a JSON param that is also passed to NavUtil. The
                        // method falls back to "get" when the param has no method key.
                        org.json.JSONObject param = new org.json.JSONObject();
                        param.putOpt("url", pdpUrl);
                        String method = param.optString("method", "get").toLowerCase();
                        String url = param.optString("url", "");
                        if (!TextUtils.isEmpty(url)) {
                            if (TextUtils.equals(method, "browser")) {
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(url));
                                    context.startActivity(browserIntent);
                                } catch (Throwable t) {
                                }
                            } else if (TextUtils.equals(method, "post")) {
                                NavUtil.openPost(context, url, param);
                            } else {
                                resetToLive();
                                NavUtil.pushPage(context, url, param);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Parses the raw data string again to build the tracking fields, then adds the branch and
        // page spm values.
        HashMap<String, String> trackMapUts = buildTrackParams(data);
        trackMapUts.put("showType", showType);
        trackMapUts.put("spm-url", UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity));
        trackMapUts.put("spm-pre", UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(activity));
        // Reads through the singleton, which is this same object, so this matches the liveDetail
        // field.
        LiveDetail liveDetail = LazadaLiveEnv.getInstance().getLiveDetail();
        if (liveDetail != null) {
            trackMapUts.put("roomStatus", liveDetail.roomStatus);
            trackMapUts.put("anchorId", String.valueOf(liveDetail.userId));
        }

        trackMapUts.toString();
        SpmTracker.sendCustomHit("lazlive_fans_room", "/liveroom.consumerside.cart_button.click", "a2a4p.lazlive_fans_room", trackMapUts);
    }

    /**
     * Builds tracking fields from the click JSON. itemId and campaignId are always put, and are
     * null when absent; skuId comes only from the first skuIdList entry, and liveUuid is added
     * only when liveDetail is set. Example: {"itemId":"1","skuIdList":["a","b"]} gives itemId 1,
     * skuId a, campaignId null. If parsing yields null, an empty map is returned.
     */
    private HashMap<String, String> buildTrackParams(String data) {
        HashMap<String, String> trackArg = new HashMap<>();
        JSONObject dataObj = JSON.parseObject(data);
        if (dataObj == null) {
            return trackArg;
        }

        // itemID
        String itemId = dataObj.getString("itemId");
        trackArg.put("itemId", itemId);

        // skuId
        JSONArray skus = dataObj.getJSONArray("skuIdList");
        if (skus != null && skus.size() > 0) {
            String skuId = skus.getString(0);
            trackArg.put("skuId", skuId);
        }

        // UUID
        if (liveDetail != null) {
            String uuid = liveDetail.uuid;
            trackArg.put("liveUuid", uuid);
        }

        String campaignId = dataObj.getString("campaignId");
        trackArg.put("campaignId", campaignId);

        return trackArg;
    }

    /**
     * Reads the switch on every call instead of caching it.
     */
    private static boolean isSkuPanelEnabled() {
        boolean isSkuPanelEnabled = OrangeConfig2.isSkuPanelEnabled();
        return isSkuPanelEnabled;
    }

    /**
     * Opens the SKU panel for the item's first SKU. If the data parses to null, it returns after
     * the delegate is created but before anything is opened.
     */
    private void showSkuPanel(final Context context, final String data) {

        SkuPanelDelegate delegate = new SkuPanelDelegate(context);

        JSONObject dataJson = JSON.parseObject(data);
        if (dataJson == null) {
            return;
        }
        String itemId = dataJson.getString("itemId");
        JSONArray skuIdArray = dataJson.getJSONArray("skuIdList");
        // Stays an empty string when skuIdList is missing or empty.
        String skuId = "";
        if (skuIdArray != null && skuIdArray.size() != 0) {
            skuId = skuIdArray.getString(0);
        }

        // 扩展字段
        HashMap<String, String> extendParams = new HashMap<>();
        // Every key other than itemId and skuIdList is passed on to the panel as a string extend
        // param.
        Set<String> keys = dataJson.keySet();
        for (String key : keys) {
            if (!key.equals("itemId") && !key.equals("skuIdList")) {
                String value = dataJson.getString(key);
                extendParams.put(key, value);
            }
        }

        // Track 通用参数
        HashMap<String, String> trackArgs = new HashMap<>();
        if (liveDetail != null) {
            String uuid = liveDetail.uuid;
            trackArgs.put("liveUuid", uuid);
        }

        // Set before opening. None of the callbacks below clears it.
        isShowingPanel = true;
        delegate.open(itemId, skuId, extendParams, trackArgs);
        delegate.setListener(new SkuPanelCallback() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm(String actionType) {
                // Only a buy-now confirmed by a logged-in user, meaning a non-empty account name,
                // resets the stream to live, one second later on the UI thread.
                if ("buyNow".equals(actionType)) {
                    if (TextUtils.isEmpty(LazAccountProvider.getInstance().getName())) {
                        // not logged in
                        return;
                    }
                    TaskExecutor.postUiDelayed(1000, new DeferredCallRunnable(LazadaLiveEnv.this));
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void showAddToCartResult(boolean success, String msg) {
                // Only success messages are shown; failures show nothing.
                if (success) {
                    LazToast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCloseButton() {
                // Rebuilds the tracking fields from the same data string that was captured when
                // the panel was opened.
                SpmTracker.sendCustomHit("lazlive_fans_room", "/liveroom.consumerside.sku_panel.close", "a2a4p.lazlive_fans_room", buildTrackParams(data));
            }
        });
    }

    public JSONObject getLiveDetailJsonObject() {
        return liveDetailJsonObject;
    }

    public void setLiveDetailJsonObject(JSONObject liveDetailJsonObject) {
        this.liveDetailJsonObject = liveDetailJsonObject;
    }

    public LiveDetail getLiveDetail() {
        return liveDetail;
    }

    public void setLiveDetail(LiveDetail liveDetail) {
        this.liveDetail = liveDetail;
    }

    public void setVideoFrame(VideoFrame videoFrame) {
        this.videoFrame = videoFrame;
    }

    /**
     * Returns the player view's rectangle as top/left/right/bottom. top is shifted by the
     * container's screen y when setContainerLocation has been called, while left stays in screen
     * coordinates. Example: a view at screen (0, 300) of size 1080x600 with container y 100 gives
     * top 200, left 0, right 1080, bottom 800. Returns an empty object when there is no frame or
     * view.
     */
    public JSONObject getVideoBounds() {
        if (videoFrame != null && videoFrame.getTaoVideoView() != null && videoFrame.getTaoVideoView().getView() != null) {
            View videoParent = videoFrame.getTaoVideoView().getView();
            if (videoParent != null) {
                int[] videoParentLocation = new int[2];
                videoParent.getLocationOnScreen(videoParentLocation);
                int x = videoParentLocation[0];
                int y = videoParentLocation[1];
                if (containerLocation != null){
                    y = y - containerLocation[1];
                }
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("VideoFrame", "x: " + x + "y: " + y);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("VideoFrame", "width: " + videoParent.getWidth() + "height: " + videoParent.getHeight());

                JSONObject object = new JSONObject();
                object.put("top", y); //top应该是获取的相对父窗口左转点的y坐标
                object.put("left", x);
                object.put("right", videoParent.getWidth() + x);
                object.put("bottom", videoParent.getHeight() + y);
                return object;
            }
        }
        return new JSONObject();
    }


    /**
     * Same calculation as getVideoBounds, but it measures the inner surface by following first
     * children down until it reaches a TextureView or a view that is not a group. A group with no
     * children yields null from getChildAt, which ends the loop and returns an empty object.
     */
    public JSONObject getVideoBoundsForH5() {
        if (videoFrame != null && videoFrame.getTaoVideoView() != null && videoFrame.getTaoVideoView().getView() != null) {
            View videoParent = videoFrame.getTaoVideoView().getView();
            while (videoParent instanceof ViewGroup) {
                videoParent = ((ViewGroup) videoParent).getChildAt(0);
                if (videoParent instanceof TextureView) {
                    break;
                }
            }
            if (videoParent != null) {
                int[] videoParentLocation = new int[2];
                videoParent.getLocationOnScreen(videoParentLocation);
                int x = videoParentLocation[0];
                int y = videoParentLocation[1];
                if (containerLocation != null){
                    y = y - containerLocation[1];
                }

                JSONObject object = new JSONObject();
                object.put("top", y); //top应该是获取的相对父窗口左转点的y坐标
                object.put("left", x);
                object.put("right", videoParent.getWidth() + x);
                object.put("bottom", videoParent.getHeight() + y);
                return object;
            }
        }
        return new JSONObject();
    }

    /**
     * False when no frame or player is set.
     */
    private boolean isVideoPlaying() {
        boolean isPlaying = false;
        if (videoFrame != null) {
             MediaPlayCenter player = videoFrame.getTaoVideoView();
             if (player != null) {
                 isPlaying = player.isPlaying();
             }
        }
        return isPlaying;
    }

    /**
     * Duplicates are kept, so a listener added twice gets each event twice. remove drops only one
     * occurrence.
     */
    public final void addListener(EventListener2 listener) {
        listeners.add(listener);
    }

    public final void removeListener(EventListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * The list is iterated directly, so a listener that adds or removes listeners inside onEvent
     * would make ArrayList throw ConcurrentModificationException.
     */
    public final void notifyListeners(String event) {
        for (EventListener2 listener : listeners) {
            listener.onEvent(event);
        }
    }

    /**
     * Clears page-bound state only. liveDetail, spm, scene, topPage, containerLocation, listeners
     * and the panel and pull-failure flags are kept, and the dropped frame is not released.
     */
    public final void clearState() {
        liveDetailJsonObject = null;
        fromUrl = null;
        videoFrame = null;
        getFirstFrame = false;
        interceptBack = false;
        isExpanded = false;
    }

    public final boolean isGetFirstFrame() {
        return getFirstFrame;
    }


    /**
     * true also clears the pull-failure flag; false leaves that flag as it is.
     */
    public void setGetFirstFrame(boolean getFirstFrame) {
        this.getFirstFrame = getFirstFrame;
        if (getFirstFrame) {
            isPullStreamFailed = false;
        }
    }

    public final boolean isInterceptBack() {
        return interceptBack;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    public final void pauseVideo() {
        if (videoFrame != null) {
            videoFrame.y();
        }
    }

    public final void resetToLive() {
        if (videoFrame != null) {
            videoFrame.O(liveDetail.uuid, null);
        }
    }

    /**
     * With no frame set, the runnable is dropped and never runs. Otherwise it goes to O along with
     * the room uuid when the video is playing, or to v when it is not.
     */
    public final void runAfterPlaybackReady(Runnable run) {
        if (videoFrame != null) {
            if (isVideoPlaying()) {
                videoFrame.O(liveDetail.uuid, run);
            } else {
                videoFrame.v(run);
            }
        }
    }

    public final void releaseVideo() {
        if (videoFrame != null) {
            videoFrame.H();
        }
    }

    /**
     * True only when the last room status payload had scene "productMove".
     */
    public final boolean isProductMove() {
        return TextUtils.equals(scene, "productMove");
    }

    /**
     * Offered only for an Online room whose detail enables manual bitrate. Returns false when
     * there is no detail.
     */
    public final boolean isManualBitrateEnabled() {
        if (liveDetail == null) {
            return false;
        }

        com.alibaba.netspeed.network.a_2.b(com.ali.ha.fulltrace.a_2.a("isEnableManualBitrate:"), liveDetail.enableManualBitrate, "LazadaLiveEnv");
        return liveDetail.enableManualBitrate && "Online".equals(liveDetail.roomStatus);
    }

    /**
     * Passes liveDetail unchanged, even when it is null.
     */
    public final JSONArray getManualBitrateList() {
        JSONArray array = BitRateProcessManager.getInstance().buildBitRateArray(liveDetail);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LazadaLiveEnv", "manualBitrateDict come:" + array);
        return array;
    }

    // 根据直播间状态播放直播流或跳转历史流的起始位置
    public final void handleRoomStatus(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // scene is overwritten on every payload, and becomes null when the key is absent. Statuses
        // other than Online and History only update scene.
        scene = jsonObject.getString("scene");
        String roomStatus = jsonObject.getString("roomStatus");
        if (TextUtils.equals("Online", roomStatus)) {
            playStream(jsonObject.getString("url"));
        } else if (TextUtils.equals("History", roomStatus)) {
            seekToStartPosition(jsonObject);
        }
    }

    /**
     * Flips the flag, mirrors it on the page and calls M on the frame. While expanded, a click on
     * the video container calls this again; collapsing does not remove that listener, and only
     * resetState clears it.
     */
    public final void toggleExpanded() {
        isExpanded = !isExpanded;
        if (topPage != null) {
            TopPage topPagePage = topPage.get();
            if (topPagePage != null) {
                topPagePage.setExpanded(isExpanded);
            }
        }
        if (videoFrame != null) {
            videoFrame.M();

            if (isExpanded && videoFrame.getVideoContainer() != null) {
                videoFrame.getVideoContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleExpanded();
                    }
                });
            }
        }
    }

    /**
     * Ignores an empty URL; any other URL requires videoFrame to be set.
     */
    private void playStream(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoFrame.t(url, "live");
    }

    /**
     * Seeks only when startFrom is less than the player's duration. Example: 30000 against a
     * duration of 60000 seeks, and 70000 does not. A missing or non-numeric startFrom makes
     * parseInt throw, and the call is ignored.
     */
    private void seekToStartPosition(JSONObject jsonObject) {
        try {
            int startFrom = Integer.parseInt(jsonObject.getString("startFrom"));
            MediaPlayCenter play = videoFrame.getTaoVideoView();
            if (startFrom < play.getDuration()) {
                play.seekTo(startFrom);
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Screen location of the container that video bounds are measured against. Only its y value is
     * used.
     */
    private int[] containerLocation;

    /**
     * Keeps the caller's array itself, not a copy. An array shorter than two elements throws
     * before anything is stored.
     */
    public void setContainerLocation(int[] containerLocation) {
        int x = containerLocation[0];
        int y = containerLocation[1];
        this.containerLocation = containerLocation;
    }
}
