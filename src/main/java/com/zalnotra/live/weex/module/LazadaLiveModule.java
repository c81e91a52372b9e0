/*
 * Weex module that lets the live room's script read and drive native state: most methods log a
 * lalive.fansroom.weex call name, then delegate to the LazadaLiveEnv singleton, to
 * LazadaWeexUtils, or to the Activity returned by the Weex instance's getUIContext. Methods marked
 * uiThread = false run off the UI thread and hand their value back to script as a return value.
 * The background setters also check that the Activity is not finishing or destroyed, and they
 * swallow any exception. The only state kept is mLiveInputDialog, which openInputDialog sets and
 * the onActivityStop and onActivityDestroy lifecycle callbacks dismiss or release. Results reach
 * script either as return values or through JSCallback wrappers such as InputCallback and
 * SmallWindowCallback.
 */
package com.zalnotra.live.weex.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.taobao.windvane.jsbridge.k_2;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.j_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.fans.FansLiveActivity;
import com.zalnotra.live.fans.view.FansViewCallbacks;
import com.zalnotra.live.weex.LazadaLiveEnv;
import com.zalnotra.live.weex.LazadaWeexUtils;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class LazadaLiveModule extends WXModule {
    public static final String TAG = "LazadaLiveModule";
    public static final String MODULE_NAME = "lazlive";

    /**
     * Latest input dialog opened from script; it is kept so it can be dismissed when the Activity
     * stops and released when the Activity is destroyed.
     */
    private FansViewCallbacks mLiveInputDialog;

    @JSMethod
    public void poplayer(JSONObject params) {
        LogUtils.log(TAG, params == null ? "lalive.fansroom.weex.poplayer" : j_2.a(params, new StringBuilder("lalive.fansroom.weex.poplayer:")));
        // The params go to LazadaWeexUtils only when the Weex instance is hosted by an Activity;
        // otherwise the call is logged and dropped.
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getUIContext();
            LazadaWeexUtils.sendPopLayerBroadcast(activity, params);
        }
    }

    /**
     * 设置背景图片
     */
    @JSMethod
    public void setLiveBackgroundFromUrl(String url) {
        k_2.b("lalive.fansroom.weex.setLiveBackgroundFromUrl:", url, TAG);
        // Any exception from the view lookup or image load is swallowed, so script never sees an
        // error; a finishing or destroyed Activity, or a layout without taolive_video_background,
        // leaves the background unchanged.
        try {
            Context activity = mWXSDKInstance.getUIContext();
            if (activity instanceof Activity) {
                Activity a = (Activity) activity;
                if (!a.isFinishing() && !a.isDestroyed()) {
                    TUrlImageView bgImageView = a.findViewById(R.id.taolive_video_background);
                    if (bgImageView != null) {
                        // The URL is passed on as given; the two sibling setters differ only in
                        // how they build this string.
                        bgImageView.setImageUrl(url);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置背景图片
     */
    @JSMethod
    public void setLiveBackgroundFromResId(int resId) {
        // Same guards and silent failure as setLiveBackgroundFromUrl; only the string given to
        // setImageUrl is built from the resource id.
        try {
            LogUtils.log(TAG, "lalive.fansroom.weex.setLiveBackgroundFromResId:" + resId);
            Context activity = mWXSDKInstance.getUIContext();
            if (activity instanceof Activity) {
                Activity a = (Activity) activity;
                if (!a.isFinishing() && !a.isDestroyed()) {
                    TUrlImageView bgImageView = a.findViewById(R.id.taolive_video_background);
                    if (bgImageView != null) {
                        bgImageView.setImageUrl(SchemeInfo.d(resId));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置背景图片
     */
    @JSMethod
    public void setLiveBackgroundFromAssets(String fileName) {
        try {
            LogUtils.log(TAG, "lalive.fansroom.weex.setLiveBackgroundFromAssets:" + fileName);
            Context activity = mWXSDKInstance.getUIContext();
            if (activity instanceof Activity) {
                Activity a = (Activity) activity;
                if (!a.isFinishing() && !a.isDestroyed()) {
                    TUrlImageView bgImageView = a.findViewById(R.id.taolive_video_background);
                    if (bgImageView != null) {
                        bgImageView.setImageUrl("asset://" + fileName);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 切换横竖屏
     */
    @JSMethod
    public void switchOrientation() {
        LogUtils.log(TAG, "lalive.fansroom.weex.switchOrientation");
        Context c = mWXSDKInstance.getUIContext();
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            int ori = c.getResources().getConfiguration().orientation;
            // Only portrait flips to landscape; landscape and an undefined orientation both
            // request portrait, so repeated calls toggle between the two.
            if (Configuration.ORIENTATION_PORTRAIT == ori) {
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 当前所处窗口横竖屏
     */
    @JSMethod(uiThread = false)
    public int getOrientation() {
        LogUtils.log(TAG, "lalive.fansroom.weex.getOrientation");
        // Returns the raw Configuration constant, 1 for portrait and 2 for landscape, so script
        // compares numbers; unlike the other context users, it does not check for an Activity.
        return mWXSDKInstance.getUIContext().getResources().getConfiguration().orientation;
    }

    /**
     * 是否获取首帧
     */
    @JSMethod(uiThread = false)
    public boolean isGetFirstFrame() {
        LogUtils.log(TAG, "lalive.fansroom.weex.isGetFirstFrame");
        return LazadaLiveEnv.getInstance().isGetFirstFrame();
    }

    @JSMethod
    public void closeLive() {
        LogUtils.log(TAG, "lalive.fansroom.weex.closeLive");
        Context c = mWXSDKInstance.getUIContext();
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            // Goes through the Activity's back handling instead of finishing it directly, so
            // whatever the Activity does on back also applies here.
            a.onBackPressed();
        }
    }

    /**
     * 支持小窗口
     */
    @JSMethod
    public void toSmallWindow(JSCallback jsCallback) {
        LogUtils.log(TAG, "lalive.fansroom.weex.toSmallWindow");
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity  = (Activity) mWXSDKInstance.getUIContext();
            // The reply is deferred: SmallWindowCallback invokes jsCallback only when
            // LazadaLiveEnv runs it after playback is ready, and if the Activity is finishing or
            // destroyed it is never invoked.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                LazadaLiveEnv.getInstance().runAfterPlaybackReady(new SmallWindowCallback(jsCallback));
            }
        }
    }

    /**
     * 是否登录
     */
    @JSMethod(uiThread = false)
    public int isLogin() {
        LogUtils.log(TAG, "lalive.fansroom.weex.isLogin");
        // Answers 1 or 0 rather than a boolean.
        return LazAccountProvider.getInstance().isLoggedIn() ? 1 : 0;
    }

    /**
     * 主动拉起支付
     */
    @JSMethod(uiThread = false)
    public void purchaseShipping(String data, JSCallback jsCallback) {
        k_2.b("lalive.fansroom.weex.purchaseShipping:", data, TAG);
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getUIContext();
            // This method runs off the UI thread, so the cart action is posted to the Activity's
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LazadaLiveEnv.getInstance().onCartButtonClicked(mWXSDKInstance.getUIContext(), data);
                }
            });
        }
        // Fires at once with null, before the posted action has run and even when the context is
        // not an Activity, so it only acknowledges that the call arrived.
        jsCallback.invoke(null);
    }

    @JSMethod(uiThread = false)
    public boolean enableManualBitrate() {
        LogUtils.log(TAG, "lalive.fansroom.weex.enableManualBitrate");
        return LazadaLiveEnv.getInstance().isManualBitrateEnabled();
    }

    @JSMethod(uiThread = false)
    public String getFromUrl() {
        LogUtils.log(TAG, "lalive.fansroom.weex.getFromUrl");
        String fromUrl = LazadaLiveEnv.getInstance().getFromUrl();
        return fromUrl;
    }

    @JSMethod(uiThread = false)
    public JSONObject getLiveDetail() {
        LogUtils.log(TAG, "lalive.fansroom.weex.getLiveDetail");
        // Returns the detail as a JSON object from LazadaLiveEnv; sendCountValue updates
        // praiseCount through the same getter.
        return LazadaLiveEnv.getInstance().getLiveDetailJsonObject();
    }

    @JSMethod(uiThread = false)
    public JSONObject getVideoBounds() {
        LogUtils.log(TAG, "lalive.fansroom.weex.getVideoBounds");
        return LazadaLiveEnv.getInstance().getVideoBounds();
    }

    @JSMethod(uiThread = false)
    public boolean hasPullStreamFailed() {
        LogUtils.log(TAG, "lalive.fansroom.weex.hasPullStreamFailed");
        return LazadaLiveEnv.getInstance().isPullStreamFailed();
    }

    @JSMethod(uiThread = false)
    public boolean isInterceptBack() {
        LogUtils.log(TAG, "lalive.fansroom.weex.isInterceptBack");
        return LazadaLiveEnv.getInstance().isInterceptBack();
    }

    @JSMethod(uiThread = false)
    public JSONArray manualBitrateDict() {
        LogUtils.log(TAG, "lalive.fansroom.weex.manualBitrateDict");
        return LazadaLiveEnv.getInstance().getManualBitrateList();
    }

    @JSMethod(uiThread = false)
    public void playVideo(JSONObject param) {
        LogUtils.log(TAG, param == null ? "lalive.fansroom.weex.playVideo" : j_2.a(param, new StringBuilder("lalive.fansroom.weex.playVideo:")));
        // No player call is made here; the parameters go to LazadaLiveEnv's room-status handling.
        LazadaLiveEnv.getInstance().handleRoomStatus(param);
    }

    @JSMethod
    public void resetScreen(JSCallback jsCallback) {
        LogUtils.log(TAG, "lalive.fansroom.weex.resetScreen");
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity  = (Activity) mWXSDKInstance.getUIContext();
            // Only a FansLiveActivity host resets the screen, other hosts ignore the call, and
            // jsCallback is not invoked on any path.
            if (activity instanceof FansLiveActivity) {
                ((FansLiveActivity) activity).resetScreen();
            }
        }
    }

    @JSMethod(uiThread = false)
    public String spmPre() {
        LogUtils.log(TAG, "lalive.fansroom.weex.spmPre");
        // Returns null when the host is not an Activity, because the tracker looks the value up
        // per page Activity.
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getUIContext();
            return com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(activity);
        }
        return null;
    }

    @JSMethod(uiThread = false)
    public String spmUrl() {
        LogUtils.log(TAG, "lalive.fansroom.weex.spmUrl");
        // As in spmPre, a host that is not an Activity yields null.
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getUIContext();
            return com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity);
        }
        return null;
    }

    @JSMethod(uiThread = false)
    public void switchBitrate(String key, JSCallback jsCallback) {
        LogUtils.log(TAG, "lalive.fansroom.weex.switchBitrate:" + key);
        // The level is set from the key alone, and jsCallback is not invoked.
        LazadaLiveEnv.getInstance().setBitrateLevel(key);
    }

    @JSMethod
    public void setVideoFrameLayoutParams(JSCallback jsCallback, JSONObject param) {
        LogUtils.log(TAG, param == null ? "lalive.fansroom.weex.setVideoFrameLayoutParams" : j_2.a(param, new StringBuilder("lalive.fansroom.weex.setVideoFrameLayoutParams:")));
        // A null param skips both the layout update and the callback.
        if (param != null) {
            VideoViewManager.getInstance().setVideoFrameLayout(param);
            if (jsCallback != null) {
                jsCallback.invoke(null);
            }
        }
    }

    @JSMethod(uiThread = false)
    public void setInterceptBack(boolean intercept) {
        LogUtils.log(TAG, "lalive.fansroom.weex.setInterceptBack:" + intercept);
        LazadaLiveEnv.getInstance().setInterceptBack(intercept);
    }

    @JSMethod(uiThread = false)
    public void test(JSONObject param) {
        LogUtils.log(TAG, param == null ? "lalive.fansroom.weex.test" : j_2.a(param, new StringBuilder("lalive.fansroom.weex.test:")));
        if (param != null) {
            String s = param.toJSONString();
        }
    }

    @JSMethod(uiThread = false)
    public String getTag() {
        String tag = LazadaLiveModule.TAG;
        LogUtils.log(tag, "lalive.fansroom.weex.getTag");
        return tag;
    }

    @JSMethod
    public void openInputDialog(JSCallback jsCallback, JSONObject param) {
        LogUtils.log(TAG, param == null ? "lalive.fansroom.weex.openInputDialog" : j_2.a(param, new StringBuilder("lalive.fansroom.weex.openInputDialog:")));
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity  = (Activity) mWXSDKInstance.getUIContext();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Each call builds a new dialog and overwrites mLiveInputDialog, so only the
                // latest dialog is tracked for dismissal in onActivityStop.
                FansViewCallbacks inputDialog = new FansViewCallbacks(activity, param);
                mLiveInputDialog = inputDialog;
                // Text sent from the dialog reaches script through InputCallback.
                inputDialog.setSendListener(new InputCallback(jsCallback));
                inputDialog.show();
            }
        }
    }

    /**
     * 展示视频控制条
     */
    @JSMethod
    public void showPlayerProgress(JSCallback jsCallback) {
        LogUtils.log(TAG, "lalive.fansroom.weex.showPlayerProgress");
        LazadaLiveEnv.getInstance().releaseVideo();
    }

    /**
     * 隐藏视频控制条
     */
    @JSMethod
    public void hidePlayerProgress(JSCallback jsCallback) {
        LogUtils.log(TAG, "lalive.fansroom.weex.hidePlayerProgress");
        LazadaLiveEnv.getInstance().pauseVideo();
    }

    @JSMethod
    public void showOrHidePlayerProgress(JSCallback jsCallback) {
        LogUtils.log(TAG, "lalive.fansroom.weex.showOrHidePlayerProgress");
    }

    @JSMethod
    public void sendPowerMsg(JSONObject param, String secert, JSCallback jsCallback) {
        LogUtils.log(TAG, param == null ? "lalive.fansroom.weex.sendPowerMsg" : j_2.a(param, new StringBuilder("lalive.fansroom.weex.sendPowerMsg:")));
        // jsCallback is passed along, so any reply to script comes from LazadaWeexUtils.
        LazadaWeexUtils.sendPowerMessage(param, secert, jsCallback);
    }

    /**
     * 发送文本评论
     */
    @JSMethod
    public void sendTextPowerMsg(JSONObject param, JSCallback jsCallback) {
        LogUtils.log(TAG, param == null ? "lalive.fansroom.weex.sendTextPowerMsg" : j_2.a(param, new StringBuilder("lalive.fansroom.weex.sendTextPowerMsg:")));
        LazadaWeexUtils.sendTextPowerMessage(param, jsCallback);
    }

    /**
     * 发送点赞消息
     */
    @JSMethod
    public void sendCountValue(JSONObject param, JSCallback jsCallback) {
        LogUtils.log(TAG, param == null ? "lalive.fansroom.weex.sendCountValue" : j_2.a(param, new StringBuilder("lalive.fansroom.weex.sendCountValue:")));
        // The message is sent first; the praise-count update below has its own catch, so its
        // failures cannot undo the send.
        LazadaWeexUtils.countPowerMessage(param, jsCallback);
        try {
            // A null param, a missing param object or a non-numeric value ends in the catch and
            // leaves praiseCount unchanged.
            JSONObject obj = param.getJSONObject("param");
            Map params = null;
            if (obj != null) {
                // ParamMapType makes each value a Double, which the cast on dig relies on.
                params = JSON.parseObject(obj.toJSONString(), new ParamMapType());
            }
            if(params != null) {
                Double dig = (Double) params.get("dig");
                LiveDetail liveDetail = LazadaLiveEnv.getInstance().getLiveDetail();
                if (liveDetail  != null && dig != null) {
                    // Example: a praiseCount of 120 and a dig of 3.0 give 123; longValue drops any
                    // fraction, so 2.9 adds 2. The new total is also put under praiseCount in the
                    // JSON detail.
                    liveDetail.praiseCount += dig.longValue();
                    LazadaLiveEnv.getInstance().getLiveDetailJsonObject().put("praiseCount", liveDetail.praiseCount);
                }
            }
        } catch(Exception e) {
            /*忽略*/
        }
    }

    /**
     * 获取时间戳
     */
    @JSMethod(uiThread = false)
    public JSONObject getTimestamps() {
        LogUtils.log(TAG, "lalive.fansroom.weex.getTimestamps");
        return LazadaWeexUtils.getTimestamps();
    }

    @JSMethod
    public void sendPopLayerBroadcast(String data) {
        k_2.b("lalive.fansroom.weex.sendPopLayerBroadcast:", data, TAG);
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity  = (Activity) mWXSDKInstance.getUIContext();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    // Expects JSON with event and param fields; a parse failure or a missing param
                    // object throws inside the try, so nothing is broadcast and script gets no
                    // error.
                    JSONObject obj = JSON.parseObject(data);
                    Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                    intent.putExtra("event", obj.getString("event"));
                    intent.putExtra("param", obj.getJSONObject("param").toJSONString());
                    // LocalBroadcastManager on the application context keeps the broadcast inside
                    // this process.
                    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                } catch (Exception e) {
                    /*忽略*/
                }
            }
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        // The dialog is dismissed and released only if it is still showing; otherwise the
        // reference stays until onActivityDestroy.
        Dialog dialog = mLiveInputDialog;
        if(dialog != null && dialog.isShowing()) {
            mLiveInputDialog.dismiss();
            mLiveInputDialog = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Drops the dialog reference without dismissing it, so the module keeps nothing tied to
        // the destroyed Activity.
        mLiveInputDialog = null;
    }

    @JSMethod(uiThread = false)
    public String getConfig(@NonNull String group, @NonNull String key, String defaultValue) {
        LogUtils.log(TAG, "lalive.fansroom.weex.getConfig:" + group + "," + key + "," + defaultValue);
        // Reads a remote config value through OrangeConfig and falls back to defaultValue.
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }
}
