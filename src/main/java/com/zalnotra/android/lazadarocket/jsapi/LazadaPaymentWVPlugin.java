/*
 * Connects payment web pages to native code under PLUGIN_NAME, and execute routes five action
 * names to their handlers. Closing the bottom sheet and updating payment methods only rebroadcast
 * the raw params through LocalBroadcastManager for receivers elsewhere in the app.
 * openThirdAppPage builds an intent from url, action and categories, refuses http(s) links without
 * an action and any target inside this app, launches the intent, and records the deep-link stage
 * for channelCode. The two submit actions record pay or bind end stages. Errors reach the page as
 * serialized response objects and also go to reportException.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.payment.LazPayTrackerProvider;
import com.zalnotra.android.provider.payment.PaySubStage;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

/**
 * 支付h5和webplugin交互，用来跳第三方app页面和底部弹窗数据的更新
 */
public class LazadaPaymentWVPlugin extends WVApiPlugin {

    /**
     *  WVPlugin名字
     */
    public static final String PLUGIN_NAME = "LAPaymentHandler";

    /**
     * 关闭当前bottomSheet
     */
    private static final String ACTION_CLOSE_BOTTOM_SHEET = "closeCurrentBottomSheet";

    /**
     * 跳第三方deeplink
     */
    private static final String ACTION_OPEN_THIRD_PAGE = "openThirdAppPage";

    /**
     * 更新底部支付方式列表
     */
    private static final String ACTION_UPDATE_PAYMENT_METHODS = "updatePaymentMethods";

    private static final String ACTION_SUBMIT_PAY_RESULT = "submitPayResult";
    private static final String ACTION_SUBMIT_BIND_RESULT = "submitBindResult";

    private static final String PARAM_URL = "url";
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_CATEGORIES = "categories";
    private static final String CHANNEL_CODE = "channelCode";

    private static final String ACTION_BROADCAST_CLOSE_BOTTOM_SHEET = "com.zalnotra.phone.payment.close.bottom.sheet";
    private static final String ACTION_BROADCAST_UPDATE_PAYMENT_METHODS = "com.zalnotra.phone.payment.update.payment.methods";

    /**
     * Callers serialize the result with JSON.toJSONString. The codes in use are 200 for success,
     * 403 for a refused url or target, 404 when no activity is found, and 401 for any other launch
     * failure.
     */
    private JSONObject createResponse(String code, String message) {
        return android.taobao.windvane.jsbridge.api.e_2.b("resultCode",code,"resultMessage",message);
    }

    /**
     * Success is sent right after the broadcast is queued, without waiting for a receiver and even
     * when none is registered. params travel unchanged in the "params" extra.
     */
    private void onCloseBottomSheet(final String action, final String params, WVCallBackContext context) {
        Intent intent = new Intent(ACTION_BROADCAST_CLOSE_BOTTOM_SHEET);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        if (context != null) {
            context.success();
        }
    }

    /**
     * Follows the same pattern as closing the sheet, on the update broadcast action, and the page
     * gets success regardless of receivers.
     */
    private void onUpdatePaymentMethods(final String action, final String params, final WVCallBackContext context) {
        Intent intent = new Intent(ACTION_BROADCAST_UPDATE_PAYMENT_METHODS);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        if (context != null) {
            context.success();
        }
    }

    private void reportException(String bizType, String errorMessage){
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError(PLUGIN_NAME, bizType, errorMessage);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, jsApiError, jsApiError);
    }
    private void onOpenThirdPage(final String action, final String params, final WVCallBackContext context) {
        // Declared outside the inner try so both of its catch blocks can record the failed
        // deep-link stage.
        String channelCode;
        try {
            // Null or empty params make jO null, so the next line throws into the outer catch.
            // That catch only reports the error and does not call back.
            JSONObject jO = JSON.parseObject(params);
            String url = jO.getString(PARAM_URL);
            String actionStr = jO.getString(PARAM_ACTION);
            JSONArray categories = jO.getJSONArray(PARAM_CATEGORIES);
            channelCode = jO.getString(CHANNEL_CODE);

            try {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(url)) {
                    // Any url starting with http, https included, is refused with 403 unless an
                    // action is also given. A url with any other scheme passes this check either
                    // way.
                    if(url.startsWith("http") && TextUtils.isEmpty(actionStr)){//验证url协议
                        if (context != null) {
                            context.error(JSON.toJSONString(createResponse("403","invalid url")));
                        }
                        return;
                    }
                    intent.setData(Uri.parse(url));
                }

                if (!TextUtils.isEmpty(actionStr)) {
                    intent.setAction(actionStr);
                }

                // Entries in categories that are not strings are skipped without error.
                if (categories != null && !categories.isEmpty()) {
                    for (Object category : categories) {
                        if (category instanceof String) {
                            intent.addCategory((String) category);
                        }
                    }
                }
                // Starting an activity from a context that is not an Activity needs NEW_TASK, and
                // mContext may be the Application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only a target inside this app is refused. A null target still goes to
                // startActivity, which then throws ActivityNotFoundException and is answered with
                // 404.
                ComponentName target = intent.resolveActivity(mContext.getPackageManager());
                if (target != null && mContext.getPackageName().equals(target.getPackageName())) {
                    if (context != null) {
                        context.error(JSON.toJSONString(createResponse("403", "invalid target")));
                    }
                    return;
                }
                mContext.startActivity(intent);
                if (context != null) {
                    context.success(JSON.toJSONString(createResponse("200", "success")));
                }
            } catch (ActivityNotFoundException e) {
                if (context != null) {
                    context.error(JSON.toJSONString(createResponse("404", "page not found")));
                }
                reportException("openThirdAppPage", e.getMessage());
                if (!TextUtils.isEmpty(channelCode)){
                    LazPayTrackerProvider.INSTANCE.recordPayMiddleMultiStage(channelCode, PaySubStage.STAGE_DLK, "failed", null);
                }
                return;
            } catch (Exception e) {
                // Any other launch failure gets 401 along with the same failed-stage record.
                if (context != null) {
                    context.error(JSON.toJSONString(createResponse("401", "handle params error")));
                }
                reportException("openThirdAppPage", e.getMessage());
                if (!TextUtils.isEmpty(channelCode)){
                    LazPayTrackerProvider.INSTANCE.recordPayMiddleMultiStage(channelCode, PaySubStage.STAGE_DLK, "failed", null);
                }
                return;
            }
            // Reached only after a successful launch. Keeping the tracker outside the launch try
            // means a tracker failure cannot send an error after success was already sent.
            try {
                if (!TextUtils.isEmpty(channelCode)){
                    LazPayTrackerProvider.INSTANCE.recordPayMiddleMultiStage(channelCode, PaySubStage.STAGE_DLK, "success", null);
                }
            } catch (Exception ignored) {
                // a failed success-stage record is silently ignored
            }
        } catch (Exception exception) {
            reportException("openThirdAppPage", exception.getMessage());
        }
    }
    /**
     * The callback always gets success, even when params are missing or malformed or the tracker
     * throws. The bind end stage is recorded only when both channelCode and result are non-empty.
     */
    private void onSubmitBindResult(final String action, final String params, final WVCallBackContext context) {
        try {
            String channelCode = "";
            String bindResult = "";
            if (!TextUtils.isEmpty(params)){
                JSONObject jO = JSON.parseObject(params);
                channelCode = jO.getString(CHANNEL_CODE);
                bindResult = jO.getString("result");
            }
            if (!TextUtils.isEmpty(channelCode) && !TextUtils.isEmpty(bindResult)){
                LazPayTrackerProvider.INSTANCE.recordSplitBindEndStage(channelCode, bindResult, null);
            }
        }catch (Exception e){
            reportException(action, e.getMessage());
        }
        if (context != null) {
            context.success();
        }
    }
    /**
     * Works the same way as onSubmitBindResult but records the pay end stage, with the same guards
     * and an unconditional success.
     */
    private void onSubmitPayResult(final String action, final String params, final WVCallBackContext context) {
        try {
            String channelCode = "";
            String payResult = "";
            if (!TextUtils.isEmpty(params)){
                JSONObject jO = JSON.parseObject(params);
                channelCode = jO.getString(CHANNEL_CODE);
                payResult = jO.getString("result");
            }
            if (!TextUtils.isEmpty(channelCode) && !TextUtils.isEmpty(payResult)){
                LazPayTrackerProvider.INSTANCE.recordPayEndStage(channelCode, payResult, null);
            }
        }catch (Exception e){
            reportException(action, e.getMessage());
        }
        if (context != null) {
            context.success();
        }
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext context) {
        // Each handler runs synchronously and answers the callback itself. Unknown actions return
        // false without touching the callback.
        if (ACTION_OPEN_THIRD_PAGE.equals(action)) {
            onOpenThirdPage(action, params, context);
            return true;
        } else if (ACTION_CLOSE_BOTTOM_SHEET.equals(action)) {
            onCloseBottomSheet(action, params, context);
            return true;
        } else if (ACTION_UPDATE_PAYMENT_METHODS.equals(action)) {
            onUpdatePaymentMethods(action, params, context);
            return true;
        }else if(ACTION_SUBMIT_PAY_RESULT.equals(action)){
            onSubmitPayResult(action, params, context);
            return true;
        }else if(ACTION_SUBMIT_BIND_RESULT.equals(action)){
            onSubmitBindResult(action, params, context);
        }
        return false;
    }
}
