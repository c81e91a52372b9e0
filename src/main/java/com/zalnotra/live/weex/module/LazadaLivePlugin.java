/*
 * Exposes native live-room actions to H5 pages through the WindVane bridge. execute() is the entry
 * point. It refuses every call when the context is not an Activity, then dispatches on the action
 * name, parsing the parameter string with fastjson where the target takes a JSONObject, and
 * returns false for unknown names. Most actions read or change state held by the LazadaLiveEnv
 * singleton, such as the current live detail, bitrate and back interception, or act on the hosting
 * Activity's views. Replies go back either directly through the callback context's j method or
 * through a WvCallbackWrapper. Two actions start BaseMtopDataRequest requests whose listeners
 * reply later.
 */
package com.zalnotra.live.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.LiveHelper;
import com.zalnotra.live.common.BaseMtopDataRequest;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.fans.FansLiveActivity;
import com.zalnotra.live.fans.mtop.FollowRequest;
import com.zalnotra.live.fans.mtop.GetNextLiveDetailRequest;
import com.zalnotra.live.fans.view.FansViewCallbacks;
import com.taobao.weex.bridge.JSCallback;
import com.zalnotra.live.weex.LazadaLiveEnv;
import com.zalnotra.live.weex.LazadaWeexUtils;
import com.zalnotra.live.weex.WvCallbackWrapper;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.ut.mini.UTAnalytics;

import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

@WxWvComponent(
        bundleName = "lazandroid_live",
        key = "lazlive"
)
public class LazadaLivePlugin extends WVApiPlugin {
    /**
     * Besides tagging every log line, this is the exact string getTag hands back to the page.
     */
    public static final String TAG = "LazadaLivePlugin";
    /**
     * Held so onDestroy can dismiss the dialog; each openInputDialog call replaces it with the
     * newly created one.
     */
    private FansViewCallbacks mLiveInputDialog;
    /**
     * The latest next-live-detail request. triggerRequest overwrites it on each call, and the
     * success handler reads its JSON object back through this field rather than through the
     * request argument it receives.
     */
    private GetNextLiveDetailRequest request = null;

    public LazadaLivePlugin() {
    }

    /**
     * Reads an Orange config value. The JSON field "namespace" is used as the key and the field
     * "key" as the namespace, so the two names are swapped. Via execute() the returned value is
     * sent back through the callback.
     */
    public String getConfig(JSONObject namespace) {
        // A null argument throws NullPointerException here before anything is logged or read.
        String key = namespace.getString("namespace");
        String legacyNamespace = namespace.getString("key");
        String defaultVal = namespace.getString("defaultVal");
        AppLogger.log(TAG, "lalive.fansroom.h5.getConfig:" + key + "," + legacyNamespace + "," + defaultVal);
        return OrangeConfig.getInstance().getConfig(key, legacyNamespace, defaultVal);
    }

    /**
     * 打开输入弹层
     *
     * @param callback 输入结果回调
     * @param object   json格式的参数
     */
    public void openInputDialog(JSCallback callback, JSONObject object) {
        AppLogger.log(TAG, object != null ? "lalive.fansroom.h5.openInputDialog:" + object.toJSONString() : "lalive.fansroom.h5.openInputDialog");
        Context context = getContext();
        // Only an Activity can host the dialog; for any other context nothing is shown and the
        // callback is never invoked.
        if (context instanceof Activity) {
            Activity activity = (Activity) getContext();
            // A finishing or destroyed activity also gets no dialog, so the callback again stays
            // silent.
            if(activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }
            mLiveInputDialog = new FansViewCallbacks(activity, object);
            // The JS callback is only handed to the dialog's send listener; it is not invoked by
            // this method.
            mLiveInputDialog.setSendListener(new CallbackStringForwarder(callback));
            mLiveInputDialog.show();
        }
    }

    /**
     * 播放直播视频
     *
     * @param data json格式的参数
     */
    public void playVideo(JSONObject data) {
        AppLogger.log(TAG, data != null ? "lalive.fansroom.h5.playVideo:" + data.toJSONString() : "lalive.fansroom.h5.playVideo");
        LazadaLiveEnv.getInstance().handleRoomStatus(data);
    }


    /**
     * 支持通过wv管道客户端展示一些PopLayer的弹窗
     *
     * @param params json格式的参数
     */
    public void poplayer(JSONObject params) {
        AppLogger.log(TAG, params != null ? "lalive.fansroom.h5.poplayer:" + params.toJSONString() : "lalive.fansroom.h5.poplayer");
        Context context = getContext();
        // Non-Activity contexts are skipped silently, and unlike sendPopLayerBroadcast no
        // finishing check is made before broadcasting.
        if (context instanceof Activity) {
            LazadaWeexUtils.sendPopLayerBroadcast((Activity) getContext(), params);
        }
    }


    /**
     * 处理上屏消息，并把param中的dig累加到当前直播间的点赞数
     *
     * @param params json格式的参数，点赞增量在 param.dig 中
     */
    public void sendCountValue(JSONObject params, JSCallback callback) {
        if (params != null) {
            AppLogger.log(TAG, "lalive.fansroom.h5.sendCountValue:" + params.toJSONString());
            // The message is forwarded before the dig value is read, so a failure while parsing
            // below does not stop the forward.
            LazadaWeexUtils.countPowerMessage(params, callback);
            try {
                JSONObject param = params.getJSONObject("param");
                Map<String, Double> paramMap = null;
                if (param != null) {
                    // Round-tripping through a string with DigMapTypeReference turns each value
                    // into a Double. A value that cannot become a Double makes parsing throw, and
                    // the catch below then drops the whole praise update.
                    paramMap = JSON.parseObject(param.toJSONString(), new DigMapTypeReference());
                }
                if (paramMap != null) {
                    Double digCount = paramMap.get("dig");
                    LiveDetail liveDetail = LazadaLiveEnv.getInstance().getLiveDetail();
                    if (liveDetail != null && digCount != null)  {
                        // longValue truncates toward zero, e.g. a dig of 2.9 adds 2 and -1.5
                        // subtracts 1. getLiveDetail replies with the JSON object from
                        // getLiveDetailJsonObject, so the put below makes later replies carry the
                        // new count.
                        liveDetail.praiseCount += digCount.longValue();
                        // 同步最新的点赞数
                        LazadaLiveEnv.getInstance().getLiveDetailJsonObject().put("praiseCount", liveDetail.praiseCount);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            AppLogger.log(TAG, "lalive.fansroom.h5.sendCountValue");
        }
    }

    /**
     * 把消息中的data交给客户端处理
     *
     * @param params json格式的参数，需包含 data 字段
     */
    public void sendPowerMsg(JSONObject params, JSCallback callback) {
        if (params != null) {
            AppLogger.log(TAG, "lalive.fansroom.h5.sendPowerMsg:" + params.toJSONString());
            // getString yields a nested object as its JSON text and null when "data" is missing,
            // and that value is passed on as it is.
            LazadaWeexUtils.sendPowerMessage(params, params.getString("data"), callback);
        } else {
            AppLogger.log(TAG, "lalive.fansroom.h5.sendPowerMsg");
        }
    }

    /**
     * Forwards the whole data object rather than one field of it; a null argument is only logged.
     */
    public void sendTextPowerMsg(JSONObject data, JSCallback callback) {
        if (data != null) {
            AppLogger.log(TAG, "lalive.fansroom.h5.sendTextPowerMsg:" + data.toJSONString());
            LazadaWeexUtils.sendTextPowerMessage(data, callback);
        } else {
            AppLogger.log(TAG, "lalive.fansroom.h5.sendTextPowerMsg");
        }
    }

    /**
     * 设置视频区域的背景图
     *
     * @param params json格式的参数，assetsPath 为 assets 下的图片路径
     */
    public void setLiveBackgroundFromAssets(JSONObject params) {
        // Any exception, including the NullPointerException from null params, is caught and
        // ignored, so a bad call leaves the background as it was.
        try {
            String assetsPath = params.getString("assetsPath");
            AppLogger.log(TAG, "lalive.fansroom.h5.setLiveBackgroundFromUrl:" + assetsPath);
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if(activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                TUrlImageView imageView = activity.findViewById(com.zaldelio.android.R.id.taolive_video_background);
                if(imageView != null) {
                    imageView.setImageUrl("asset://" + assetsPath);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 调整视频区域的布局
     *
     * @param callback 设置完成后回调
     * @param params   json格式的布局参数
     */
    public void setVideoFrameLayoutParams(JSCallback callback, JSONObject params) {
        AppLogger.log(TAG, params != null ? "lalive.fansroom.h5.setVideoFrameLayoutParams:" + params.toJSONString() : "lalive.fansroom.h5.setVideoFrameLayoutParams");
        if (params != null) {
            // The callback fires with null right after the layout call returns, and only when
            // params is present; a null params gets no reply.
            VideoViewManager.getInstance().setVideoFrameLayout(params);
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }

    /**
     * 用于测试
     *
     * @param params json格式的参数
     */
    public void test(JSONObject params) {
        AppLogger.log(TAG, params != null ? "lalive.fansroom.h5.test:" + params.toJSONString() : "lalive.fansroom.h5.test");
        if (params != null) {
            String paramStr = params.toJSONString();
        }
    }

    private void containerHidden(JSONObject params) {
        String paramsStr = params.toJSONString();
        String hidden = params.getString("hidden");
        View view = mWebView.getView();
        Objects.toString(view);
        view.getVisibility();
        // Only the string "0" shows the container; any other value, such as "1", or a missing
        // "hidden" field hides it with GONE.
        view.setVisibility("0".equals(hidden) ? View.VISIBLE : View.GONE);
    }

    private void followCurrentUser(WVCallBackContext wvCallbackContext) {
        // This detail is both the follow target and the room that FollowResponseListener later
        // compares with the current one to set isSameRoom.
        LiveDetail detail = LazadaLiveEnv.getInstance().getLiveDetail();
        final FollowRequest request = new FollowRequest(detail);
        // The listener is attached before sending, so the reply always has a handler; execute
        // returns without waiting for it.
        request.setmResponseListener(new FollowResponseListener(detail, wvCallbackContext));
        request.sendRequest();
    }

    private void swipePageSwitch(JSONObject params) {
        AppLogger.log(TAG, "lalive.fansroom.h5.swipePageSwitch");
        Context context = getContext();
        // Only FansLiveActivity handles the touch event; any other host ignores the call.
        if (context instanceof FansLiveActivity) {
            FansLiveActivity activity = (FansLiveActivity) context;
            activity.handleTouchEvent(params);
        }
    }

    private void switchClearMode() {
        LazadaLiveEnv.getInstance().toggleExpanded();
    }

    private void triggerRequest(WVCallBackContext wvCallbackContext, String liveDetailStr) {
        // A current live detail must exist, since its uuid is read without a null check.
        LiveDetail detail = LazadaLiveEnv.getInstance().getLiveDetail();
        request = new GetNextLiveDetailRequest(detail.uuid, 0, new BaseMtopDataRequest.ResponseListener<LiveDetail>() {
            @Override
            public void onError(MtopResponse response, String errorMsg) {
                // On error the page still gets the detail JSON that was serialized before the
                // request was sent.
                wvCallbackContext.j(liveDetailStr);
            }

            @Override
            public void onSuccess(BaseMtopDataRequest request, Object result) {
                handleSuccess((LiveDetail) result);
            }

            public void handleSuccess(LiveDetail result) {
                String uuid = result.uuid;
                String liveDetail = liveDetailStr;
                // Replies with the JSON object held by the request when it has one, otherwise with
                // the earlier detail string; the LiveDetail result itself is not sent.
                if (LazadaLivePlugin.this.request.getJSONObject() != null) {
                    LazadaLivePlugin.this.request.getJSONObject().toJSONString();
                    liveDetail = LazadaLivePlugin.this.request.getJSONObject().toJSONString();
                }
                wvCallbackContext.j(liveDetail);
            }
        });
        request.sendRequest();
    }

    /**
     * 关闭直播间页面
     */
    public void closeLive() {
        AppLogger.log(TAG, "lalive.fansroom.h5.closeLive");
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Goes through onBackPressed, so whatever back handling the activity defines applies
            // just as it does for a hardware back press.
            activity.onBackPressed();
        }
    }

    /**
     * 是否支持主动调整码率
     */
    public boolean enableManualBitrate() {
        AppLogger.log(TAG, "lalive.fansroom.h5.enableManualBitrate");
        return LazadaLiveEnv.getInstance().isManualBitrateEnabled();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext){
        // Every action, even one that needs no Activity, is refused with false when the plugin's
        // context is not an Activity.
        if(!(getContext() instanceof Activity)){
            return false;
        }
        // A switch on a String compares with equals, so a null action throws NullPointerException
        // before any case is tried.
        switch (action) {
            case "containerHidden":
                containerHidden(JSON.parseObject(params));
                break;
            case "getLiveDetail":
                // The current detail is serialized now as the fallback reply; the actual reply is
                // sent later, when the request finishes.
                triggerRequest(callbackContext, getLiveDetail().toJSONString());
                break;
            case "swipePageSwitch":
                swipePageSwitch(JSON.parseObject(params));
                break;
            case "getConfig":
                // The config value is returned to the H5 side through the callback.
                new WvCallbackWrapper(callbackContext).invoke(getConfig(JSON.parseObject(params)));
                break;
            case "test":
                test(JSON.parseObject(params));
                break;
            case "switchClearMode":
                switchClearMode();
                break;
            case "setLiveBackgroundFromAssets":
                setLiveBackgroundFromAssets(JSON.parseObject(params));
                break;
            case "getVideoBounds":
                // Replies at once with the bounds JSON through j directly, rather than through the
                // wrapper.
                callbackContext.j(getVideoBounds().toJSONString());
                break;
            case "purchaseShipping":
                // The raw params string is passed on unparsed; sendPopLayerBroadcast below
                // likewise parses its own string.
                purchaseShipping(params, new WvCallbackWrapper(callbackContext));
                break;
            case "switchBitrate":
                switchBitrate(JSON.parseObject(params));
                break;
            case "spmUrl": {
                String spmUrl = spmUrl();
                new WvCallbackWrapper(callbackContext).invoke(spmUrl);
                break;
            }
            case "spmPre": {
                String spmPre = spmPre();
                new WvCallbackWrapper(callbackContext).invoke(spmPre);
                break;
            }
            case "sendPopLayerBroadcast":
                sendPopLayerBroadcast(params);
                break;
            case "openInputDialog":
                // The wrapper lets the WindVane callback stand in for the JSCallback parameter, so
                // the same public method serves this path.
                openInputDialog(new WvCallbackWrapper(callbackContext), JSON.parseObject(params));
                break;
            case "getFromUrl": {
                String url = getFromUrl();
                new WvCallbackWrapper(callbackContext).invoke(url);
                break;
            }
            case "getTag": {
                String tag = getTag();
                new WvCallbackWrapper(callbackContext).invoke(tag);
                break;
            }
            case "followUser":
                followCurrentUser(callbackContext);
                break;
            case "setVideoFrameLayoutParams":
                setVideoFrameLayoutParams(new WvCallbackWrapper(callbackContext), JSON.parseObject(params));
                break;
            case "setLiveBackgroundFromUrl":
                setLiveBackgroundFromUrl(JSON.parseObject(params));
                break;
            case "setLiveBackgroundFromResId":
                setLiveBackgroundFromResId(JSON.parseObject(params));
                break;
            case "setInterceptBack":
                setInterceptBack(JSON.parseObject(params));
                break;
            case "showPlayerProgress":
                showPlayerProgress();
                break;
            case "hidePlayerProgress":
                hidePlayerProgress();
                break;
            case "hasPullStreamFailed": {
                // Booleans and ints go back as strings, e.g. "true" or "false" here, and "1" or
                // "0" for isLogin.
                String hasPullStreamFailed = String.valueOf(hasPullStreamFailed());
                new WvCallbackWrapper(callbackContext).invoke(hasPullStreamFailed);
                break;
            }
            case "isGetFirstFrame": {
                String isGetFirstFrame = String.valueOf(isGetFirstFrame());
                new WvCallbackWrapper(callbackContext).invoke(isGetFirstFrame);
                break;
            }
            case "isLogin": {
                String isLogin = String.valueOf(isLogin());
                new WvCallbackWrapper(callbackContext).invoke(isLogin);
                break;
            }
            case "isInterceptBack": {
                String isInterceptBack = String.valueOf(isInterceptBack());
                new WvCallbackWrapper(callbackContext).invoke(isInterceptBack);
                break;
            }
            case "enableManualBitrate": {
                String enableManualBitrate = String.valueOf(enableManualBitrate());
                new WvCallbackWrapper(callbackContext).invoke(enableManualBitrate);
                break;
            }
            case "manualBitrateDict": {
                JSONArray manualBitrateDict = manualBitrateDict();
                new WvCallbackWrapper(callbackContext).invoke(manualBitrateDict.toJSONString());
                break;
            }
            case "toSmallWindow":
                toSmallWindow(new WvCallbackWrapper(callbackContext));
                break;
            case "resetScreen":
                resetScreen();
                break;
            case "getOrientation": {
                String orientation = String.valueOf(getOrientation());
                new WvCallbackWrapper(callbackContext).invoke(orientation);
                break;
            }
            case "switchOrientation":
                switchOrientation();
                break;
            case "firstScreen":
                JSONObject paramJson = JSON.parseObject(params);
                // Stores the page's "timestamp" and "cost" as report params and marks the
                // h5_render_success time; no reply is sent.
                String first_screen = paramJson.getString("timestamp");
                String duration = paramJson.getString("cost");
                AgooPushReportUtil.putParam("first_screen", first_screen);
                AgooPushReportUtil.putParam("first_screen_cost", duration);
                AgooPushReportUtil.putTimestamp("h5_render_success");
                break;
            case "closeLive":
                closeLive();
                break;

            default: {
                // 未找到实现方法定义
                return false;
            }
        }
        // True only means the action name was known. Async actions reply later, and several
        // actions never reply at all.
        return true;
    }

    public String getFromUrl() {
        AppLogger.log(TAG, "lalive.fansroom.h5.getFromUrl");
        return LazadaLiveEnv.getInstance().getFromUrl();
    }

    /**
     * 返回当前直播间详情
     */
    public JSONObject getLiveDetail() {
        AppLogger.log(TAG, "lalive.fansroom.h5.getLiveDetail");
        // Throws NullPointerException when no live detail is held, so the call fails instead of
        // returning the JSON object.
        String id = LazadaLiveEnv.getInstance().getLiveDetail().uuid;

        return LazadaLiveEnv.getInstance().getLiveDetailJsonObject();
    }

    /**
     * 获取设备方向，对应 Configuration 中的 orientation，无 context 时返回 -1
     */
    public int getOrientation() {
        AppLogger.log(TAG, "lalive.fansroom.h5.getOrientation");
        Context context = getContext();
        if (context != null) {
            // Values follow Configuration, e.g. ORIENTATION_PORTRAIT is 1 and
            // ORIENTATION_LANDSCAPE is 2; execute sends them as strings.
            return context.getResources().getConfiguration().orientation;
        }
        return -1;
    }

    /**
     * 获取视频区域的边界信息
     */
    public JSONObject getVideoBounds() {
        AppLogger.log(TAG, "lalive.fansroom.h5.getVideoBounds");
        return LazadaLiveEnv.getInstance().getVideoBoundsForH5();
    }

    /**
     * h5 调用该方法，便可以获取到此处的值
     */
    public String getTag() {
        AppLogger.log(TAG, "lalive.fansroom.h5.getTag");
        return TAG;
    }


    /**
     * 拉流是否失败
     */
    public boolean hasPullStreamFailed() {
        AppLogger.log(TAG, "lalive.fansroom.h5.hasPullStreamFailed");
        return LazadaLiveEnv.getInstance().isPullStreamFailed();
    }

    /**
     * 隐藏时间进度轴
     */
    public void hidePlayerProgress() {
        AppLogger.log(TAG, "lalive.fansroom.h5.hidePlayerProgress");
        LazadaLiveEnv.getInstance().pauseVideo();
    }

    /**
     * 判断视频流是否至少获取过第一帧画面
     */
    public boolean isGetFirstFrame() {
        AppLogger.log(TAG, "lalive.fansroom.h5.isGetFirstFrame");
        return LazadaLiveEnv.getInstance().isGetFirstFrame();
    }

    /**
     * 是否给H5页面拦截物理返回和toolbar返回权限
     */
    public boolean isInterceptBack() {
        AppLogger.log(TAG, "lalive.fansroom.h5.isInterceptBack");
        return LazadaLiveEnv.getInstance().isInterceptBack();
    }

    /**
     * 判断是否已经登录
     */
    public int isLogin() {
        AppLogger.log(TAG, "lalive.fansroom.h5.isLogin");
        // Returned as an int rather than a boolean, so the page receives "1" or "0".
        return LazAccountProvider.getInstance().isLoggedIn() ? 1 : 0;
    }


    /**
     * 当前可用的码率列表
     */
    public JSONArray manualBitrateDict() {
        AppLogger.log(TAG, "lalive.fansroom.h5.manualBitrateDict");
        return LazadaLiveEnv.getInstance().getManualBitrateList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared only together with a dismiss, so a dialog that is already
        // closed stays referenced here.
        if (mLiveInputDialog != null && mLiveInputDialog.isShowing()) {
            mLiveInputDialog.dismiss();
            mLiveInputDialog = null;
        }
    }

    public void purchaseShipping(String shipping, JSCallback wvCallbackContext) {
        AppLogger.log(TAG, "lalive.fansroom.h5.purchaseShipping:" + shipping);
        if (getContext() instanceof Activity) {
            final String shippingData = shipping;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LazadaLiveEnv.getInstance().onCartButtonClicked(getContext(), shippingData);
                }
            });
        }
        wvCallbackContext.invoke(null);
    }

    /**
     * 调用原生的还原全屏播放功能
     */
    public void resetScreen() {
        AppLogger.log(TAG, "lalive.fansroom.h5.resetScreen");
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // Only FansLiveActivity can reset the screen; other activities ignore the call.
            if (activity instanceof FansLiveActivity) {
                ((FansLiveActivity) activity).resetScreen();
            }
        }
    }

    /**
     * 发送popLayer的本地广播
     *
     * @param params json格式的参数，包含 event 和 param 字段
     */
    public void sendPopLayerBroadcast(String params) {
        AppLogger.log(TAG, "lalive.fansroom.h5.sendPopLayerBroadcast:" + params);
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                JSONObject paramJson = JSON.parseObject(params);
                // The broadcast goes through LocalBroadcastManager on the application, so it stays
                // within this process.
                Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                intent.putExtra("event", paramJson.getString("event"));
                // A missing "param" object throws NullPointerException, which the catch swallows,
                // so no broadcast is sent at all; "event" may be null without failing.
                intent.putExtra("param", paramJson.getJSONObject("param").toJSONString());
                LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置是否拦截返回
     */
    public void setInterceptBack(JSONObject params) {
        // getBooleanValue yields false when "value" is missing, so a call without it turns
        // interception off.
        boolean intercept = params.getBooleanValue("value");
        AppLogger.log(TAG, "lalive.fansroom.h5.setInterceptBack:" + intercept);
        LazadaLiveEnv.getInstance().setInterceptBack(intercept);
    }

    /**
     * 设置视频区域的背景图
     *
     * @param params json格式的参数，resId 为图片资源id
     */
    public void setLiveBackgroundFromResId(JSONObject params) {
        try {
            // getIntValue yields 0 for a missing or null resId, and that 0 is still wrapped and
            // loaded.
            int resId = params.getIntValue("resId");
            AppLogger.log(TAG, "lalive.fansroom.h5.setLiveBackgroundFromResId:" + resId);
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if(activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                TUrlImageView imageView = activity.findViewById(com.zaldelio.android.R.id.taolive_video_background);
                if(imageView != null) {
                    // SchemeInfo.wrapRes turns the resource id into a URL string, so all three
                    // background setters end in setImageUrl.
                    imageView.setImageUrl(SchemeInfo.wrapRes(resId));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置视频区域的背景图
     *
     * @param params json格式的参数，imageUrl 为图片地址
     */
    public void setLiveBackgroundFromUrl(JSONObject params) {
        try {
            String imageUrl = params.getString("imageUrl");
            AppLogger.log(TAG, "lalive.fansroom.h5.setLiveBackgroundFromUrl:" + imageUrl);
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if(activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                TUrlImageView imageView = activity.findViewById(com.zaldelio.android.R.id.taolive_video_background);
                if(imageView != null) {
                    imageView.setImageUrl(imageUrl);
                    // Only this setter tells FansLiveActivity that the background came from the
                    // page; the asset and resource setters leave that flag alone.
                    if(activity instanceof FansLiveActivity) {
                        ((FansLiveActivity) activity).setSetLiveBackgroundFromH5(true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示时间进度轴
     */
    public void showPlayerProgress() {
        AppLogger.log(TAG, "lalive.fansroom.h5.showPlayerProgress");
        LazadaLiveEnv.getInstance().releaseVideo();
    }

    /**
     * 给h5返回spmPre
     */
    public String spmPre() {
        AppLogger.log(TAG, "lalive.fansroom.h5.spmPre");
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            return UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(activity);
        }
        return null;
    }

    /**
     * 给h5返回spmUrl
     */
    public String spmUrl() {
        AppLogger.log(TAG, "lalive.fansroom.h5.spmUrl");
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            return UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity);
        }
        return null;
    }

    /**
     * 切换某个码率
     *
     * @param params json格式的参数，codeLevel 为码率等级字符串
     */
    public void switchBitrate(JSONObject params) {
        // codeLevel is passed on as given, including null when the field is missing.
        String codeLevel = params.getString("codeLevel");
        AppLogger.log(TAG, "lalive.fansroom.h5.switchBitrate:" + codeLevel);
        LazadaLiveEnv.getInstance().setBitrateLevel(codeLevel);
    }

    /**
     * 切换横竖屏
     */
    public void switchOrientation() {
        AppLogger.log(TAG, "lalive.fansroom.h5.switchOrientation");
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int currentOrientation = context.getResources().getConfiguration().orientation;
            // Only a current portrait value requests landscape; landscape or ORIENTATION_UNDEFINED
            // (0) requests portrait.
            if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 切换到小窗
     */
    public void toSmallWindow(JSCallback wvCallbackContext) {
        AppLogger.log(TAG, "lalive.fansroom.h5.toSmallWindow");
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if(activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }

            // The callback goes into an EmptyCallbackRunner handed to the env, so nothing is
            // invoked here. For a finishing or destroyed activity it is never handed over, and the
            // page gets no reply.
            LazadaLiveEnv.getInstance().runAfterPlaybackReady(new EmptyCallbackRunner(wvCallbackContext));
        }
    }
}
