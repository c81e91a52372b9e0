/*
 * Bridge plugin through which a page reports the outcome of wallet activation to native code. An
 * activateWalletResult call reads a success flag from its JSON params, rebroadcasts it in-process
 * as a local broadcast, and answers the page with success. Other actions return false and are left
 * unhandled. Failures answer with error and send a JSApiError report under LAWVWalletEventHandler.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

public class LazadaWalletMVPlugin extends WVApiPlugin {

    private static final String ACTION_ACTIVATE_WALLET_RESULT = "activateWalletResult";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Replaces a MutableContextWrapper with its Activity base when it has one.
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        if (ACTION_ACTIVATE_WALLET_RESULT.equals(action)) {
            activateWalletResult(params, callBackContext);
            return true;
        }
        return false;
    }

    private void activateWalletResult(String params, WVCallBackContext callBackContext) {
        try {
            // Null params, or a payload without a success key, throw here or when the Boolean is
            // unboxed below, which sends the call to the catch block.
            JSONObject jsonObject = JSON.parseObject(params);
            boolean success = jsonObject.getBoolean("success");
            Intent intent = new Intent("laz_action_wallet_activation_result");
            intent.putExtra("laz_key_wallet_activate_success", success);
            // The broadcast uses the application context rather than mContext, so it does not
            // depend on the page's Activity.
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            callBackContext.success();
        } catch (Throwable e) {
            callBackContext.error();
            reportException(ACTION_ACTIVATE_WALLET_RESULT, e.getMessage());
        }
    }

    private void reportException(String actionName, String detail) {
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError("LAWVWalletEventHandler", actionName, detail);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, jsApiError, jsApiError);
    }
}
