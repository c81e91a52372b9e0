/*
 * Handles JavaScript bridge calls from a pop-layer web page. execute matches the action name
 * against fixed strings and acts on the LazPopLayerWebView the plugin was built with, mostly by
 * reading or changing that view's PopRequest, and answers through the WVCallBackContext. The view
 * is held weakly, so each call first checks that the view and its inner web view still exist and
 * returns false if either is gone. updateMetaConfig is handed to jsUpdateMetaConfig, which applies
 * up to three settings and fires configure events back to the page. The two cookie-consent actions
 * send a tracking hit and then a POST request whose outcome is ignored.
 */
package com.zalnotra.android.poplayer.view.h5.plugin;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.trigger.g_2;
import com.alvavia.android.compat.cpx.FirebaseConsentHelper;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.poplayer.preCheck.MtopPopCheckHelper;
import com.zalnotra.android.poplayer.view.h5.LazPopLayerWebView;
import com.zalnotra.android.poplayer.view.info.PopBindInfoManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance serves one pop-layer view and keeps no other state, so every execute call reads
 * what it needs from that view at call time.
 */
public class LazPopLayerWVPlugin extends b_2 {

    private static final String KEY_NATIVEURI = "nativeUri";
    private static final String KEY_NATIVEURL = "nativeUrl";
    /**
     * This value is the bridge action name the page calls, and it also selects the branch in
     * requestOpenCookie and trackOnOpenCookie; renaming it changes all three.
     */
    private static final String KEY_ACTION_OPEN_ADID_COOKIES = "openADIDCookies";
    private static final String KEY_DEVICEID = "deviceId";
    private static final String KEY_USERID = "userId";
    private static final String KEY_TENANT = "tenant";
    private static final String KEY_MAC = "mac";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SITE = "site";
    private static final String KEY_TIME = "time";
    private static final String KEY_ITEMLIST = "itemList";
    private static final String KEY_ACTION_OPEN_WA_COOKIES = "openWACookies";
    private static final String KEY_PARAM = "param";
    private static final String KEY_URI = "uri";

    private static final String TAG = "LazPopLayerWVPlugin";

    /**
     * Held weakly so the plugin does not keep the view alive after teardown; get() may return null
     * on any call.
     */
    private final WeakReference<LazPopLayerWebView> mPopLayerWebView;

    public LazPopLayerWVPlugin(LazPopLayerWebView lazPopLayerWebView){
        mPopLayerWebView = new WeakReference<LazPopLayerWebView>(lazPopLayerWebView);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Default close reason, kept when the page sends no reason or its params fail to parse.
        String reason = "commonJsClose";
        try {
            a_2.c(TAG, "the poplayer jsapi action -> " + action + " || params -> " + params);

            LazPopLayerWebView lazPopLayerWebView = mPopLayerWebView.get();
            // Falls back to an empty uuid when the view is gone, so the receive log line is still
            // written before the method returns false.
            final String uuid = (lazPopLayerWebView != null ? lazPopLayerWebView.getUUID() : "");
            com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.receive action=%s params=%s", action, params);
            if (lazPopLayerWebView == null) {
                return false;
            }
            if (lazPopLayerWebView.getWebView() == null) {
                return false;
            }
            if ("close".equals(action)) {
                com.taobao.monitor.olympic.plugins.wakelock.a_2.o(lazPopLayerWebView.getPopRequest(),action, params, lazPopLayerWebView.isDisplaying(), uuid);
                String errorMessage = null;
                String errorInfo = null;
                try {
                    // An empty or malformed params string makes the parse or the lookups below
                    // throw; the inner catch logs it and the close still goes ahead with the
                    // defaults.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
                    reason = jsonObject.getString("reason");
                    errorMessage = jsonObject.getString("errorMessage");
                    errorInfo = jsonObject.getString("errorInfo");
                    // Empty strings are normalised: reason falls back to the default and the two
                    // error fields become null, so {"reason":""} closes with commonJsClose.
                    if (TextUtils.isEmpty(reason)) {
                        reason = "commonJsClose";
                    }
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = null;
                    }
                    if (TextUtils.isEmpty(errorInfo)) {
                        errorInfo = null;
                    }
                } catch (Throwable e) {
                    com.alibaba.poplayer.utils.MtopProvider.logException(false, "PopLayerWVPlugin.close.parseParam.error.", e);
                }

                lazPopLayerWebView.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, reason, errorMessage, errorInfo);
                com.alibaba.poplayer.utils.MtopProvider.logInfo("PopLayerWVPlugin.jsClose.success");
                callback.h();
                return true;
            } else if ("navToUrl".equals(action)) {
                com.alibaba.poplayer.utils.MtopProvider.logInfo("PopLayerWVPlugin.jsNavToUrl?params=%s", params);
                com.taobao.monitor.olympic.plugins.wakelock.a_2.o(lazPopLayerWebView.getPopRequest(),action, params, lazPopLayerWebView.isDisplaying(), uuid);
                // navToUrl parses with org.json, unlike close. A missing url key throws
                // JSONException, which the outer catch answers with callback.c() and a false
                // return.
                JSONTokener tokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                String url = jsonObject.getString("url");
                lazPopLayerWebView.navToUrl(url);
                callback.h();
                return true;
            } else if ("setHardwareAccelerationEnable".equals(action)) {
                JSONTokener tokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                // enable defaults to false when absent, so an empty object {} turns acceleration
                // off.
                boolean enable = jsonObject.optBoolean("enable",false);
                android.taobao.windvane.webview.b_2.a();
                lazPopLayerWebView.setHardwareAccleration(enable);
                callback.h();
                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.jsSetHardwareAccelerationEnable?enable=%s isWindvaneEnable=%s", enable, Boolean.TRUE);
                return true;
            } else if ("increaseReadTimes".equals(action)) {
                // With no attached request, the method answers with an error message and returns
                // false before anything is logged or counted; finishPop checks the same way.
                PopRequest triggerConfig = lazPopLayerWebView.getPopRequest();
                if (triggerConfig == null) {
                    callback.e("request is null");
                    return false;
                }
                com.taobao.monitor.olympic.plugins.wakelock.a_2.o(lazPopLayerWebView.getPopRequest(),action, params, lazPopLayerWebView.isDisplaying(), uuid);
                triggerConfig.c();
                callback.h();
                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.jsIncreaseReadTimes.success");
                return true;
            } else if ("finishPop".equals(action)) {
                PopRequest triggerConfig = lazPopLayerWebView.getPopRequest();
                if (triggerConfig == null) {
                    callback.e("request is null");
                    return false;
                }
                com.taobao.monitor.olympic.plugins.wakelock.a_2.o(lazPopLayerWebView.getPopRequest(),action, params, lazPopLayerWebView.isDisplaying(), uuid);
                triggerConfig.b();
                callback.h();
                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.jsFinishPop.success");
                return true;
            } else if ("setModalThreshold".equals(action)) {
                JSONTokener tokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                // The threshold is read as a fraction of full alpha: 0.5 gives (int)(255*0.5) =
                // 127 and 1.0 gives 255, with the cast truncating toward zero.
                double v = jsonObject.getDouble("modalThreshold");
                lazPopLayerWebView.setPenetrateAlpha((int) (255 * v));
                callback.h();
                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.jsSetModalThreshold.success?modalThreshold=%s", v);
                return true;
            } else if ("display".equals(action)) {
                com.taobao.monitor.olympic.plugins.wakelock.a_2.o(lazPopLayerWebView.getPopRequest(),action, params, lazPopLayerWebView.isDisplaying(), uuid);
                lazPopLayerWebView.displayMe();
                com.alibaba.poplayer.utils.MtopProvider.logInfo("PopLayerWVPlugin.jsDisplay.success");
                callback.h();
                return true;
            } else if ("info".equals(action)) {
                // The reply is a one-key object that holds only Build.MODEL.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("model", Build.MODEL);
                String jsonString = jsonObj.toString();
                com.alibaba.poplayer.utils.MtopProvider.logInfo("PopLayerWVPlugin.jsInfo?jsonObj=%s", jsonString);
                callback.j(jsonString);
                return true;
            } else if ("selectAndOperate".equals(action)) {
                com.alibaba.poplayer.utils.MtopProvider.logInfo("PopLayerWVPlugin.jsSelectAndOperate.params{%s}", params);
                JSONTokener tokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                // The parsed object is passed through unchanged; this method checks none of its
                // keys.
                lazPopLayerWebView.selectAndOperate(jsonObject);
                callback.h();
                return true;
            } else if ("setAlphaMode".equals(action)) {
                // The action is acknowledged only; nothing on the view changes.
                callback.h();
                return true;
            } else if ("isSoundOff".equals(action)) {
                AudioManager audioManager = (AudioManager)lazPopLayerWebView.getContext().getSystemService(Context.AUDIO_SERVICE);
                int voice = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);//0
                int system = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);//1
                int ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);//2
                int media = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//3
                int alarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);//4
                JSONObject jsonObject = new JSONObject();
                // predictiveSoundOff is true when the system, ring or music volume is zero. The
                // voice-call and alarm volumes are reported but not counted, so ring 0 with music
                // 5 still gives true.
                jsonObject.put("predictiveSoundOff", system == 0 || ring == 0 || media == 0)
                          .put("voice", voice).put("system", system).put("ring", ring)
                          .put("music", media).put("alarm", alarm);
                callback.j(jsonObject.toString());
                return true;
            } else if ("updateMetaConfig".equals(action)) {//更新一些简单的行为配置
                return jsUpdateMetaConfig(callback, params, lazPopLayerWebView);
            } else if ("getTriggerEventInfo".equals(action)) {
                // Reports the trigger event's uri and param, plus the native page as nativeUri and
                // nativeUrl. A null request throws on the first read and is answered by the outer
                // catch.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uri", lazPopLayerWebView.getPopRequest().i().uri);
                jsonObject.put("param", lazPopLayerWebView.getPopRequest().i().param);
                jsonObject.put("nativeUri", lazPopLayerWebView.getPopRequest().i().curPage);
                jsonObject.put("nativeUrl", lazPopLayerWebView.getPopRequest().i().curPageUrl);
                String result = jsonObject.toString();
                callback.j(result);

                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.jsGetTriggerEventInfo.success?nativeInfo=%s", result);
                return true;
            } else if ("getPopLayerVersion".equals(action)) {
                // The quote characters are kept inside the value, so a version x is sent as
                // "PopLayer/x" wrapped in literal double quotes.
                String versionStr = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version", versionStr);
                callback.j(jsonObject.toString());
                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.jsPopLayerVersion.success?version=%s", versionStr);
                return true;
            } else if ("enableRealTimeTouchMode".equals(action)) {//是否开启实施触摸模式
                JSONTokener tokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                // realTimeTouchMode defaults to true and the cache mark is set to its inverse:
                // true turns the cache mark off and false turns it on.
                boolean touchMode = jsonObject.optBoolean("realTimeTouchMode",true);
                lazPopLayerWebView.setUseCacheMark(!touchMode);
                callback.h();
                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("webJSBridge", uuid, "PopLayerWVPlugin.jsEnableRealTimeTouchMode.success?realTimeTouchMode=%s", touchMode);
                return true;
            } else if ("getTimeTravelSec".equals(action)) {
                m_2 wvResult = new m_2();
                // The time-travel seconds come from the mock manager and are passed to the result
                // with the key timeTravelSec.
                wvResult.a(PopLayerMockManager.g().getTimeTravelSec(), "timeTravelSec");
                callback.i(wvResult);
                return true;
            } else if ("bindValueToNative".equals(action)) {
                // The value is stored under the activity name and this view's uuid, so a later
                // readValueFromNative from the same activity and view can find it. Without a
                // request or an attached activity the bind is skipped.
                PopRequest triggerConfig = lazPopLayerWebView.getPopRequest();
                JSONObject jsonObject = new JSONObject(params);
                String value = jsonObject.optString("value");

                Reference<Activity> currentActivity = triggerConfig != null ? triggerConfig.attachActivity : null;
                boolean putInfo = false; // 默认值为 false，表示绑定失败

                if (currentActivity != null) {
                    String name = InternalTriggerController.h(currentActivity.get());
                    putInfo = PopBindInfoManager.instance().putInfo(name, uuid, value);
                }
                m_2 wvResult = new m_2();
                // The reply text is the success or the failure message, depending on putInfo.
                wvResult.b("massage", putInfo ? "绑定成功" : "绑定失败");
                callback.i(wvResult);
                return true;
            } else if ("readValueFromNative".equals(action)) {
                PopRequest triggerConfig = lazPopLayerWebView.getPopRequest();
                JSONObject configParams = new JSONObject(params);
                String keyTag = configParams.optString("key");

                Reference<Activity> currentActivity = triggerConfig != null ? triggerConfig.attachActivity : null;
                // Starts empty, so with no request or no activity the page gets an empty value
                // rather than an error.
                String value = "";
                if (currentActivity != null) {
                    String name = InternalTriggerController.h(currentActivity.get());
                    // Looked up by activity name, this view's uuid and the key the page supplies.
                    value = PopBindInfoManager.instance().getInfo(name, uuid, keyTag);
                }
                m_2 wvResult = new m_2();
                wvResult.b("value", value);
                callback.i(wvResult);
                return true;
            } else if ("getPopCheckReturn".equals(action)) {
                g_2 triggerConfig = lazPopLayerWebView.getPopRequest();
                Map<String, Object> mapResp = triggerConfig.getPopCheckResponse();
                m_2 wvResult = new m_2();
                // When present, the whole pop-check response map becomes the result. Otherwise a
                // message goes to callback.d. Both paths return true.
                if (mapResp != null) {
                    wvResult.f(new JSONObject(mapResp));
                    callback.i(wvResult);
                } else {
                    wvResult.b("message", "data is null");
                    callback.d(wvResult);
                }
                return true;
            }
            else if ("getPopConfigInfo".equals(action)) {
                g_2 triggerConfig = lazPopLayerWebView.getPopRequest();
                // The stored JSON string is parsed as it is; a null or invalid string throws
                // before any reply is sent and ends in the outer catch.
                String mapResp = triggerConfig.h().json;
                m_2 wvResult = new m_2();
                final JSONObject configJbObject = new JSONObject(mapResp);
                wvResult.d("result", configJbObject);
                // The tracking part is optional. A failure while building it is swallowed so the
                // config result is still sent, and bxRuleId is added only when it is non-empty.
                try {
                    final JSONObject trackObject = new JSONObject();
                    final String bxRuleId = triggerConfig.l();
                    if(!TextUtils.isEmpty(bxRuleId)){
                        trackObject.put("bxRuleId", bxRuleId);
                    }
                    wvResult.d("utTracking", trackObject);
                } catch (Throwable ignored){

                }

                callback.i(wvResult);
                return true;
            } else if ("getFrequencyInfo".equals(action)) {
                final g_2 triggerConfig = lazPopLayerWebView.getPopRequest();
                final FrequencyManager.FrequencyInfo triggerConfigFrequencyInfo = com.alibaba.poplayer.info.frequency.b_2.n().getFrequencyInfo(triggerConfig.h());
                if(triggerConfigFrequencyInfo == null){
                    // With no frequency record the method answers with callback.c() but still
                    // returns true.
                    callback.c();
                } else {
                    m_2 wvResult = new m_2();
                    wvResult.a(triggerConfigFrequencyInfo.curFIndex, "curFrequencyIndex");
                    // Pop count for the current frequency index, or 0 if the map has no entry for
                    // it. For example, curFIndex 2 with popInfoMap {2:1} and freqMaxCount 3 gives
                    // curFrequencyPopTimes 1 and a remaining count of 2.
                    final long curFIndexPopCount = triggerConfigFrequencyInfo.popInfoMap.containsKey(triggerConfigFrequencyInfo.curFIndex)
                            ? triggerConfigFrequencyInfo.popInfoMap.get(triggerConfigFrequencyInfo.curFIndex)
                            : 0;
                    wvResult.a(curFIndexPopCount, "curFrequencyPopTimes");
                    // The remaining count is sent only when a freq block exists; it becomes
                    // negative when the count exceeds the max, for example 3 - 4 = -1.
                    if(triggerConfig.h().freq != null) {
                        wvResult.a(triggerConfig.h().freq.freqMaxCount - curFIndexPopCount, "curFrequencyRemainPopTimes");
                    }
                    callback.i(wvResult);
                }
                return true;
            } else if ("getLocalCrowdReturn".equals(action)) {
                g_2 triggerConfig = lazPopLayerWebView.getPopRequest();
                // Mirrors getPopCheckReturn, but reads the crowd pop-check response map instead.
                Map<String, Object> mapResp = triggerConfig.getCrowdPopCheckResponse();
                m_2 wvResult = new m_2();
                if (mapResp != null) {
                    wvResult.f(new JSONObject(mapResp));
                    callback.i(wvResult);
                } else {
                    wvResult.b("message", "data is null");
                    callback.d(wvResult);
                }
                return true;
            }
            else if (KEY_ACTION_OPEN_ADID_COOKIES.equals(action))
            {
                // Tracking runs first, then the consent helper flag is set, then the network
                // request is sent. Only the ADID action touches the consent helper.
                trackOnOpenCookie(action);
                FirebaseConsentHelper.getInstance().setConsentMode(true);
                requestOpenCookie(action);
                return true;
            } else if (KEY_ACTION_OPEN_WA_COOKIES.equals(action))
            {
                trackOnOpenCookie(action);
                requestOpenCookie(action);
                return true;
            }  else if ("notifyPoplayerReady".equals(action)) {
                try {
                    // getIntValue gives 0 for a missing status. A parse failure is ignored and no
                    // callback is made, yet true is returned.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
                    int status = jsonObject.getIntValue("status");
                    lazPopLayerWebView.notifyPoplayerReady(status);
                } catch (Exception ignore) {}
                return true;
            }
            // Unknown actions fall through to here.
            callback.c();
            return false;
        } catch (Throwable t) {
            // Any throw inside a handler, including JSON errors and null requests, is logged and
            // answered the same way as an unknown action.
            com.alibaba.poplayer.utils.MtopProvider.logException(false, t.toString(), t);
            a_2.c(TAG,"execute jsapi exception : " + t.getMessage());
            callback.c();
            return false;
        }
    }

    /**
     * Applies modalThreshold, embed and showCloseBtn in that order, each only when it is present
     * and non-empty, and counts the applied keys in updateSce. One applied key is enough to answer
     * h(); zero keys fire PopLayer.Configure.Error and answer c(). The method always returns true,
     * and a JSONException from bad params propagates to execute's catch.
     */
    private boolean jsUpdateMetaConfig(WVCallBackContext callback, String params, LazPopLayerWebView lazPopLayerWebView) throws JSONException {
        com.alibaba.poplayer.utils.MtopProvider.logInfo("PopLayerWVPlugin.jsUpdateMetaConfig.params{%s}", params);
        JSONObject configParams = new JSONObject(params);
        int updateSce = 0;
        IWVWebView lazPopLayerWebViewWvCore = lazPopLayerWebView.getWebView();
        // optString yields an empty string for a missing key, which skips this block.
        String modalThresholdStr = configParams.optString("modalThreshold");
        if (!TextUtils.isEmpty(modalThresholdStr)) {
            try {
                // A non-numeric string such as "abc" is caught below, leaving the alpha and
                // updateSce unchanged and firing no event.
                double modalThreshold = Double.parseDouble(modalThresholdStr);
                lazPopLayerWebView.setPenetrateAlpha((int) (255 * modalThreshold));
                // The page is told the parsed fraction, not the derived 0–255 alpha.
                lazPopLayerWebViewWvCore.fireEvent("PopLayer.Configure.modalThresholdChange", new JSONObject().put("modalThreshold", modalThreshold).toString());
                updateSce++;
            }
            catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "PopLayerWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", t);
            }
        }
        final String embedKey = "embed";
        String embedStringVal = configParams.optString(embedKey);
        if (!TextUtils.isEmpty(embedStringVal)) {
            // Only "false" in any letter case, or "0", means off; any other non-empty text, such
            // as "no", means on.
            boolean embedBoolVal = !("false".equalsIgnoreCase(embedStringVal) || "0".equals(embedStringVal));
            // A missing request throws here, and unlike the modalThreshold block this is not
            // caught inside this method.
            lazPopLayerWebView.getPopRequest().h().embed = embedBoolVal;
            // The event name is either PopLayer.Configure.embed or PopLayer.Configure.unembed.
            lazPopLayerWebViewWvCore.fireEvent(String.format("PopLayer.Configure.%s", embedBoolVal ? embedKey : "unembed"), "");
            updateSce++;
        }
        final String showCloseBtnKey = "showCloseBtn";
        String showCloseBtnStringVal = configParams.optString(showCloseBtnKey);
        if (!TextUtils.isEmpty(showCloseBtnStringVal)) {
            // Parsed by the same rule as embed; the event fired is closeBtnShow or closeBtnRemove.
            boolean showCloseBtnBoolVal = !("false".equalsIgnoreCase(showCloseBtnStringVal) || "0".equals(showCloseBtnStringVal));
            lazPopLayerWebView.showCloseButton(showCloseBtnBoolVal);
            lazPopLayerWebViewWvCore.fireEvent(String.format("PopLayer.Configure.%s", showCloseBtnBoolVal ? "closeBtnShow" : "closeBtnRemove"), "");
            updateSce++;
        }
        if(updateSce > 0) {
            callback.h();
        } else {
            try {
                // Error payload sent to the page: name unknownKey, a fixed message and code -1. A
                // failure while firing it is only logged.
                lazPopLayerWebViewWvCore.fireEvent("PopLayer.Configure.Error", new JSONObject().put("name", "unknownKey").put("message", "Unsupported configure name !").put("code", -1).toString());
            }
            catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "PopLayerWVPlugin.jsUpdateMetaConfig.error", t);
            }
            callback.c();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The base class runs first and then a log line is written; onPause and onResume follow
        // the same pattern.
        super.onDestroy();
        com.alibaba.poplayer.utils.MtopProvider.logInfo("H5 onActivityDestroyed windvane onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.alibaba.poplayer.utils.MtopProvider.logInfo("H5 onActivityPaused windvane onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.alibaba.poplayer.utils.MtopProvider.logInfo("H5 onActivityResumed windvane onResume");
    }

    /**
     * Builds the POST body for the given consent action and sends it. Any other action string
     * leaves request null and returns without a call. The listener ignores both outcomes, and any
     * exception is swallowed, so the page never learns whether saving worked.
     */
    private void requestOpenCookie(String action)
    {
        try
        {
            com.alibaba.fastjson.JSONObject requestParam = new com.alibaba.fastjson.JSONObject();
            LazMtopRequest request = null;

            if (TextUtils.equals(KEY_ACTION_OPEN_ADID_COOKIES, action))
            {
                request = new LazMtopRequest("mtop.global.legal.cookie.authorized.save", "1.0");
                // The ADID body holds the device and user ids, a prefixed tenant from
                // MtopPopCheckHelper, an empty mac, the current epoch milliseconds and a fixed
                // consent list.
                requestParam.put(KEY_DEVICEID, com.zalnotra.android.EnvInstance.getLazadaDeviceId());
                requestParam.put(KEY_USERID, LazAccountProvider.getInstance().getUserId());
                requestParam.put(KEY_TENANT, "ARISE_" + MtopPopCheckHelper.getInstance().getTenant());
                requestParam.put(KEY_SITE, "arise");
                requestParam.put(KEY_MAC, "");
                requestParam.put("terminal", "Android_APP");
                requestParam.put(KEY_PAGE, "arise");
                requestParam.put(KEY_TIME, System.currentTimeMillis());
                // A fixed list that agrees to marketing and to a third-party advertising
                // sub-scene, sent as a JSON string rather than as a nested object.
                String itemList = "[{\"scene\":\"MARKETING\",\"isAgree\":true},{\"scene\":\"ADVERTISE\",\"subScenes\":[{\"scene\":\"ADVERTISE.3RD\",\"subScenes\":[{\"isAgree\":true,\"scene\":\"ADVERTISE.GOOGLE\"}]}]}]";
                requestParam.put(KEY_ITEMLIST, itemList);
            } else if (TextUtils.equals(KEY_ACTION_OPEN_WA_COOKIES, action)) {
                // A lighter body with no device, user, time or page fields; its list agrees to one
                // out-of-app recommendation sub-scene.
                request = new LazMtopRequest("mtop.global.legal.personaldata.authorized.save", "1.0");
                requestParam.put(KEY_TENANT, "ARISE_" + MtopPopCheckHelper.getInstance().getTenant());
                requestParam.put(KEY_SITE, "arise");
                requestParam.put("terminal", "Android_APP");
                String itemList = "[{\"scene\":\"OUT_APP_REC\",\"subScenes\":[{\"scene\":\"OUT_APP_REC.WHATSAPP\",\"isAgree\":true}]}]";
                requestParam.put(KEY_ITEMLIST, itemList);
            }

            if (request == null)
            {
                return;
            }
            // The body is attached and POST is set before the client is created, so the client
            // sends a request that is complete.
            request.setRequestParams(requestParam);
            request.httpMethod = MethodEnum.POST;
            LazAbsRemoteListener listener = new LazAbsRemoteListener()
            {
                @Override
                public void onResultError(MtopResponse response, String errorMsg)
                {

                }

                @Override
                public void onResultSuccess(com.alibaba.fastjson.JSONObject data)
                {

                }
            };
            LazMtopClient client = new LazMtopClient(request, listener);
            client.start();
        } catch (Exception ignore) {}
    }

    private void trackOnOpenCookie(String action) {
        String eventName = "";
        if (TextUtils.equals(action, KEY_ACTION_OPEN_WA_COOKIES)) {
            eventName = "cookiesManager_WA_invokeJsApi";
        } else if (TextUtils.equals(action, KEY_ACTION_OPEN_ADID_COOKIES)) {
            eventName = "cookiesManager_Adid_invokeJsApi";
        }
        // One custom hit on page cookiesManager with event id 19999 and an event name chosen per
        // action; an unmatched action would send an empty name.
        UTHitBuilders.UTHitBuilder hit = new UTOriginalCustomHitBuilder("cookiesManager", 19999, eventName, null, null, null);
        UTAnalytics.getInstance().getDefaultTracker().send(hit.build());
    }
}
