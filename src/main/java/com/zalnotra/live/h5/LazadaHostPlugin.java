/*
 * Lets JavaScript in the live host room page query and drive the hosting Activity and the live
 * messaging services. execute maps an action name to a private handler. State queries and the
 * camera, beauty and live controls fetch a getHostModuleProxy object from the Activity by
 * reflection and call a method of the same name on it. Product and message actions parse the JSON
 * params and send through PowerMsgService or LazadaWeexUtils, replying through a
 * WvCallbackWrapper. Back interception and the live item are read from and written to the
 * LazadaHostEnv singleton, and the dialog from openInputDialog is kept in mLiveInputDialog so that
 * onPause and onDestroy can release it.
 */
package com.zalnotra.live.h5;

import android.app.Activity;
import android.app.Dialog;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.google.protobuf.nano.MessageNano;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.powermsg.TBLiveMessage;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.zalnotra.live.fans.view.FansViewCallbacks;
import com.zalnotra.live.weex.LazadaHostEnv;
import com.zalnotra.live.weex.LazadaWeexUtils;
import com.zalnotra.live.weex.WvCallbackWrapper;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds this plugin to the lazandroid_live bundle, with MODULE_NAME as its key.
 */
@WxWvComponent(bundleName = "lazandroid_live", key = LazadaHostPlugin.MODULE_NAME)
public class LazadaHostPlugin extends WVApiPlugin {
    /**
     * The class annotation uses this constant as its key, so the two cannot drift apart.
     */
    public static final String MODULE_NAME = "lazHostLive";

    private static final String TAG = LazadaHostPlugin.class.getName();

    // Runtime patch hook; when set and it claims a method id, the call is delegated to it.
    public static volatile IpChange i$c;

    /**
     * The most recent dialog opened by openInputDialog. It is assigned to a Dialog in onPause, so
     * FansViewCallbacks is a Dialog subclass. It is null until a dialog opens, and again after
     * onDestroy or after onPause dismisses a visible dialog.
     */
    private FansViewCallbacks mLiveInputDialog;


    /**
     * Dispatches one bridge call by action name and returns true once a handler has run. Names
     * that match no case fall through to false.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext successCallback) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39163)) {
            return (Boolean) ipChange.b(39163, new Object[]{this, action, params, successCallback});
        }
        // Every handler works on an Activity, so a non-Activity context, such as an application
        // context, rejects every action with false.
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) getContext();

        switch (action) {
            case "getLiveDetail":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.getLiveDetail");
                // The live item from LazadaHostEnv is serialized and handed to the callback as a
                // string.
                successCallback.j(getLiveDetail().toJSONString());
                return true;

            case "isUsingBeauty":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.isUsingBeauty");
                // Every yes/no query follows this pattern: the boolean picks which of the two
                // callback members is called, and no payload is sent.
                if (isUsingBeauty(activity)) {
                    successCallback.h();
                } else {
                    successCallback.c();
                }
                return true;

            case "isLiving":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.isLiving");
                if (isLiving(activity)) {
                    successCallback.h();
                } else {
                    successCallback.c();
                }
                return true;

            case "isUsingBackgroundCamera":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.isUsingBackgroundCamera");
                if (isUsingBackgroundCamera(activity)) {
                    successCallback.h();
                } else {
                    successCallback.c();
                }
                return true;

            case "isUsingFlashLight":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.isUsingFlashLight");
                if (isUsingFlashLight(activity)) {
                    successCallback.h();
                } else {
                    successCallback.c();
                }
                return true;

            case "isNeedApprove":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.isNeedApprove");
                if (isNeedApprove(activity)) {
                    successCallback.h();
                } else {
                    successCallback.c();
                }
                return true;

            case "startLive":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.startLive");
                startLive(activity);
                return true;

            case "endLive":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.endLive:" + params);
                // params is raw text, not JSON. Boolean.parseBoolean returns true only for "true"
                // in any letter case, so "TRUE" requests the upload while null or "1" gives false.
                boolean requesetLiveUpload = Boolean.parseBoolean(params);
                endLive(activity, requesetLiveUpload);
                return true;

            case "closeLive":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.closeLive");
                closeLive(activity);
                return true;

            case "toggleLiveState":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.toggleLiveState");
                toggleLiveState(activity);
                return true;

            case "sendProduct":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.sendProduct:" + params);
                // Handlers that reply later get the context wrapped as a JSCallback, the type that
                // SendProductCallback and LazadaWeexUtils accept. execute returns true before that
                // reply arrives.
                sendProduct(JSON.parseObject(params), new WvCallbackWrapper(successCallback));
                return true;

            case "sendProducts":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.sendProducts:" + params);
                sendProducts(JSON.parseObject(params), new WvCallbackWrapper(successCallback));
                return true;

            case "sendTextPowerMsg":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.sendTextPowerMsg:" + params);
                sendTextPowerMsg(JSON.parseObject(params), new WvCallbackWrapper(successCallback));
                return true;

            case "sendPowerMsg":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.sendPowerMsg:" + params);
                sendPowerMsg(JSON.parseObject(params), new WvCallbackWrapper(successCallback));
                return true;

            case "sendCountValue":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.sendCountValue:" + params);
                sendCountValue(JSON.parseObject(params), new WvCallbackWrapper(successCallback));
                return true;

            case "openInputDialog":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.openInputDialog:" + params);
                // The reply comes later, through InputDialogCallback, once the dialog produces a
                // string. execute has already returned true by then.
                openInputDialog(activity, new WvCallbackWrapper(successCallback), JSON.parseObject(params));
                return true;

            case "resetScreen":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.resetScreen");
                resetScreen(activity);
                return true;

            case "toggleFlashLight":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.toggleFlashLight");
                toggleFlashLight(activity);
                return true;

            case "toggleBeauty":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.toggleBeauty");
                toggleBeauty(activity);
                return true;

            case "toggleCamera":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.toggleCamera");
                toggleCamera(activity);
                return true;

            case "poplayer":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.poplayer:" + params);
                poplayer(activity, JSON.parseObject(params));
                return true;

            case "setInterceptBack":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.setInterceptBack:" + params);
                // Parsed the same way as endLive: only "true" in any case turns interception on.
                boolean isIntercept = Boolean.parseBoolean(params);
                setInterceptBack(isIntercept);
                return true;

            case "isInterceptBack":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.isInterceptBack");
                if (isInterceptBack()) {
                    successCallback.h();
                } else {
                    successCallback.c();
                }
                return true;

            case "getOrientation":
                LogUtils.log(TAG, " lalive.anchorroom.windvane.getOrientation");
                int result = getOrientation();
                // The orientation constant is sent as decimal text: portrait
                // (ORIENTATION_PORTRAIT, 1) becomes "1" and landscape (2) becomes "2".
                new WvCallbackWrapper(successCallback).invoke("" + result);
                return true;

            case "addTlogInfo":
                LogUtils.log(TAG, params);
        }

        // Unrecognized action names end here, so the caller gets false.
        return false;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39173)) {
            ipChange.b(39173, new Object[]{this});
            return;
        }
        TBLiveRuntime.getInstance().getLogAdapter().log(TAG, "onActivityDestroy");

        // Drops the reference so the plugin stops holding the Activity-bound dialog. Unlike
        // onPause, it does not dismiss the dialog first.
        mLiveInputDialog = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39172)) {
            ipChange.b(39172, new Object[]{this});
            return;
        }
        TBLiveRuntime.getInstance().getLogAdapter().log(TAG, "onActivityStop");

        // Only a visible dialog is dismissed and forgotten. A hidden one stays referenced until
        // onDestroy or the next openInputDialog.
        Dialog dialog = mLiveInputDialog;
        if (dialog != null && dialog.isShowing()) {
            mLiveInputDialog.dismiss();
            mLiveInputDialog = null;
        }

        super.onPause();
    }

    /**
     * params may be null when the page sent no JSON. It is passed on without a check.
     */
    private void poplayer(Activity activity, JSONObject params) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39177)) {
            ipChange.b(39177, new Object[]{this, activity, params});
            return;
        }
        LazadaWeexUtils.sendPopLayerBroadcast(activity, params);
    }

    /**
     * Sends a single shared product as a PowerMessage. params carries an int bizCode, a powermsg
     * object mapped field by field onto PowerMessage, and an optional data string holding one
     * ShareGood as JSON, for example {"bizCode":1,"powermsg":{...},"data":"{...}"}. The send
     * result is reported through SendProductCallback.
     */
    private void sendProduct(JSONObject params, final JSCallback callback) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39170)) {
            ipChange.b(39170, new Object[]{this, params, callback});
            return;
        }
        // With null params the method returns without calling the callback.
        if (params == null) {
            return;
        }
        String data = "";
        int bizCode;
        JSONObject powerMsg;
        PowerMessage msg = null;
        try {
            data = params.getString("data");
            // getInteger returns an Integer. A missing bizCode unboxes null and throws into the
            // empty catch, so nothing is sent and the callback never runs.
            bizCode = params.getInteger("bizCode");
            powerMsg = params.getJSONObject("powermsg");
            if (powerMsg != null) {
                msg = JSON.parseObject(powerMsg.toJSONString(), PowerMessage.class);
            }

            // Without a powermsg object there is nothing to send, so the method returns silently
            // and the callback never runs.
            if (msg == null) {
                return;
            }

            // Empty or missing data keeps whatever data PowerMessage took from the powermsg JSON.
            if (!TextUtils.isEmpty(data)) {
                TBLiveMessage.ShareGood goodsMsg = JSONObject.parseObject(data,
                        TBLiveMessage.ShareGood.class);
                if (goodsMsg != null) {
                    // The ShareGood is encoded as protobuf nano bytes and replaces any data that
                    // came from powermsg. A data string that parses to null leaves msg.data
                    // untouched.
                    msg.data = MessageNano.toByteArray(goodsMsg);
                }
            }
            // The send reports back through SendProductCallback, which passes the code, the map
            // and any extra objects to the callback.
            PowerMsgService.a(bizCode, msg, new SendProductCallback(callback));
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same flow as sendProduct, except that data is a JSON array of ShareGood objects
     * packed into one ShareGoodsListMsg, and the result goes through SendProductsCallback.
     */
    private void sendProducts(JSONObject params, final JSCallback callback) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39171)) {
            ipChange.b(39171, new Object[]{this, params, callback});
            return;
        }
        if (params == null) {
            return;
        }
        String data = "";
        int bizCode;
        JSONObject powerMsg;
        PowerMessage msg = null;
        try {
            data = params.getString("data");
            bizCode = params.getInteger("bizCode");
            powerMsg = params.getJSONObject("powermsg");
            if (powerMsg != null) {
                msg = JSON.parseObject(powerMsg.toJSONString(), PowerMessage.class);
            }

            if (msg == null) {
                return;
            }

            if (!TextUtils.isEmpty(data)) {
                JSONArray arrays = JSONArray.parseArray(data);
                TBLiveMessage.ShareGoodsListMsg goodsArray = new TBLiveMessage.ShareGoodsListMsg();
                // totalCount and the list length both come from the element count. For example,
                // data "[{...},{...}]" gives totalCount 2 and a goodsList of length 2, filled in
                // array order.
                goodsArray.totalCount = arrays.size();
                goodsArray.goodsList = new TBLiveMessage.ShareGood[arrays.size()];
                for (int i = 0; i < arrays.size(); i++) {
                    // Each element is read back as a JSON string and parsed into its own
                    // ShareGood.
                    TBLiveMessage.ShareGood item = JSONObject.parseObject(arrays.getString(i),
                            TBLiveMessage.ShareGood.class);
                    goodsArray.goodsList[i] = item;
                }
                // An empty array "[]" still replaces msg.data, with an encoded list whose
                // totalCount is 0.
                msg.data = MessageNano.toByteArray(goodsArray);
            }
            PowerMsgService.a(bizCode, msg, new SendProductsCallback(callback));
        } catch (Exception e) {

        }
    }

    /**
     * params reaches LazadaWeexUtils exactly as parsed, and may be null.
     */
    private void sendTextPowerMsg(JSONObject params, final JSCallback callback) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39168)) {
            ipChange.b(39168, new Object[]{this, params, callback});
            return;
        }
        LazadaWeexUtils.sendTextPowerMessage(params, callback);
    }

    private void sendPowerMsg(JSONObject params, final JSCallback callback) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39167)) {
            ipChange.b(39167, new Object[]{this, params, callback});
            return;
        }
        // params must be non-null here, because getString on null throws before anything is sent.
        LazadaWeexUtils.sendPowerMessage(params, params.getString("data"), callback);
    }

    private void sendCountValue(JSONObject params, final JSCallback callback) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39169)) {
            ipChange.b(39169, new Object[]{this, params, callback});
            return;
        }
        LazadaWeexUtils.countPowerMessage(params, callback);
    }

    /**
     * Builds a FansViewCallbacks dialog from params and keeps it for lifecycle handling. It then
     * attaches InputDialogCallback so that the dialog's string result reaches callback.
     */
    private void openInputDialog(Activity activity, JSCallback callback, JSONObject params) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39174)) {
            ipChange.b(39174, new Object[]{this, activity, callback, params});
            return;
        }
        // Showing a dialog on a finishing or destroyed Activity fails with a window error. Those
        // cases return early, and the callback is never called.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FansViewCallbacks dialog = new FansViewCallbacks(activity, params);
        // Stored before show() so that onPause can find and dismiss it.
        mLiveInputDialog = dialog;

        dialog.setSendListener(new InputDialogCallback(callback));
        dialog.show();
    }

    /**
     * Returns the live item held by the LazadaHostEnv singleton, which execute then serializes.
     */
    private JSONObject getLiveDetail() {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39164)) {
            return (JSONObject) ipChange.b(39164, new Object[]{this});
        }
        return LazadaHostEnv.getInstance().getLiveItem();
    }

    /**
     * Queries the Activity's host module proxy by reflection, so any Activity class with a public
     * no-arg getHostModuleProxy works. getMethod finds only public methods, including inherited
     * ones. A missing method, a null proxy or any thrown exception answers false.
     */
    private boolean isUsingBeauty(final Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39184)) {
            return (Boolean) ipChange.b(39184, new Object[]{this, activity});
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "isUsingBeauty hostModuleProxy==null");
                return false;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("isUsingBeauty");
            // A null Boolean from the proxy fails to unbox inside the try, so it also yields
            // false.
            Boolean beautifyResult = (Boolean) beautify.invoke(hostModuleProxy);
            return beautifyResult;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same reflective lookup as isUsingBeauty, calling isUsingBackgroundCamera on the proxy. Any
     * failure answers false.
     */
    private boolean isUsingBackgroundCamera(final Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39182)) {
            return (Boolean) ipChange.b(39182, new Object[]{this, activity});
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "isUsingBackgroundCamera hostModuleProxy==null");
                return false;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("isUsingBackgroundCamera");
            return (Boolean) beautify.invoke(hostModuleProxy);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same lookup, calling isUsingFlashLight. A null result or any failure answers false.
     */
    private boolean isUsingFlashLight(final Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39183)) {
            return (Boolean) ipChange.b(39183, new Object[]{this, activity});
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "isUsingFlashLight hostModuleProxy==null");
                return false;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("isUsingFlashLight");
            Boolean beautifyResult = (Boolean) beautify.invoke(hostModuleProxy);
            return beautifyResult;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same lookup, calling isLiving on the proxy. Any failure reads as not live.
     */
    private boolean isLiving(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39185)) {
            return (Boolean) ipChange.b(39185, new Object[]{this, activity});
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "isLiving hostModuleProxy==null");
                return false;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("isLiving");
            return (Boolean) beautify.invoke(hostModuleProxy);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same lookup, calling isNeedApprove. Any failure answers false.
     */
    private boolean isNeedApprove(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39186)) {
            return (Boolean) ipChange.b(39186, new Object[]{this, activity});
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "isNeedApprove hostModuleProxy==null");
                return false;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("isNeedApprove");
            return (Boolean) beautify.invoke(hostModuleProxy);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calls startLive on the proxy. A missing method or a thrown exception is swallowed, and
     * execute still returns true.
     */
    private void startLive(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39187)) {
            ipChange.b(39187, new Object[]{this, activity});
            return;
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "startLive hostModuleProxy==null");
                return;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("startLive");
            beautify.invoke(hostModuleProxy);
        } catch (Exception e) {
        }
    }

    private void endLive(Activity activity, final boolean requestLiveUpload) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39188)) {
            ipChange.b(39188, new Object[]{this, activity, Boolean.valueOf(requestLiveUpload)});
            return;
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "endLive hostModuleProxy==null");
                return;
            }

            // getMethod needs the parameter type to match exactly. The proxy must therefore
            // declare endLive with a primitive boolean, because a method taking Boolean would not
            // be found.
            Method beautify = hostModuleProxy.getClass().getMethod("endLive",
                    boolean.class);
            beautify.invoke(hostModuleProxy, requestLiveUpload);
        } catch (Exception e) {
            // Unlike the other proxy calls, a failure here is logged together with its exception.
            ReviewUtils.logError("endLive Exception:", e, "whly");
        }
    }

    /**
     * Finishes the Activity directly, without going through the host module proxy.
     */
    private void closeLive(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39166)) {
            ipChange.b(39166, new Object[]{this, activity});
            return;
        }
        activity.finish();
    }

    /**
     * Calls toggleLiveState on the proxy by reflection. Failures are ignored, and execute still
     * returns true.
     */
    private void toggleLiveState(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39181)) {
            ipChange.b(39181, new Object[]{this, activity});
            return;
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "isUsingBackgroundCamera hostModuleProxy==null");
                return;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("toggleLiveState");
            beautify.invoke(hostModuleProxy);
        } catch (Exception e) {

        }
    }

    /**
     * Same reflective pattern, calling toggleFlashLight. Failures are ignored.
     */
    private void toggleFlashLight(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39180)) {
            ipChange.b(39180, new Object[]{this, activity});
            return;
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "toggleFlashLight hostModuleProxy==null");
                return;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("toggleFlashLight");
            beautify.invoke(hostModuleProxy);
        } catch (Exception e) {

        }
    }

    /**
     * Same reflective pattern, calling toggleBeauty. Failures are ignored.
     */
    private void toggleBeauty(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39179)) {
            ipChange.b(39179, new Object[]{this, activity});
            return;
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "toggleBeauty hostModuleProxy==null");
                return;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("toggleBeauty");
            beautify.invoke(hostModuleProxy);
        } catch (Exception e) {

        }
    }

    /**
     * Same reflective pattern, calling toggleCamera. Failures are ignored.
     */
    private void toggleCamera(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39178)) {
            ipChange.b(39178, new Object[]{this, activity});
            return;
        }
        try {
            Method method = activity.getClass().getMethod("getHostModuleProxy");
            Object hostModuleProxy = method.invoke(activity);
            if (hostModuleProxy == null) {
                LogUtils.logWarning("whly", "toggleCamera hostModuleProxy==null");
                return;
            }

            Method beautify = hostModuleProxy.getClass().getMethod("toggleCamera");
            beautify.invoke(hostModuleProxy);
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the other controls, resetScreen is looked up on the Activity itself, not on its
     * proxy. Anything resetScreen throws arrives wrapped in InvocationTargetException and is
     * swallowed along with the lookup failures.
     */
    private void resetScreen(Activity activity) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39189)) {
            ipChange.b(39189, new Object[]{this, activity});
            return;
        }
        try {
            final Method method = activity.getClass().getMethod("resetScreen");
            method.invoke(activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

        }
    }

    private int getOrientation() {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39165)) {
            return ((Number) ipChange.b(39165, new Object[]{this})).intValue();
        }
        // Read from the resources on every call rather than cached, so it follows the current
        // configuration; for example, it returns 2 while in landscape.
        return getContext().getResources().getConfiguration().orientation;
    }

    /**
     * The flag lives in the LazadaHostEnv singleton, so it outlives this plugin instance, and
     * isInterceptBack reads it back from there.
     */
    private void setInterceptBack(boolean isIntercept) {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39175)) {
            ipChange.b(39175, new Object[]{this, Boolean.valueOf(isIntercept)});
            return;
        }
        LazadaHostEnv.getInstance().setInterceptBack(isIntercept);
    }

    private boolean isInterceptBack() {
        IpChange ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39176)) {
            return (Boolean) ipChange.b(39176, new Object[]{this});
        }
        return LazadaHostEnv.getInstance().isInterceptBack();
    }
}
