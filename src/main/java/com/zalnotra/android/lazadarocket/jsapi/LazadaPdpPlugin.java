/*
 * Exposes one bridge action, "setReviewStatus", to web pages in a WindVane container. The action
 * forwards its raw parameter string on an in-process local broadcast and then reports success to
 * the page. If anything throws, the page gets an error instead, and a JS API error record tagged
 * with the bizType is built and handed, with the web view, to a helper. Before dispatching,
 * execute unwraps a MutableContextWrapper to its Activity.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

public class LazadaPdpPlugin extends WVApiPlugin {

    private static final String ACTION_SET_REVIEW_STATUS = "setReviewStatus";

    private void reportException(String bizType, String errorMessage){
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError("LAPDPReviewWVPlugin", bizType, errorMessage);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, jsApiError, jsApiError);
    }
    private void updateSetReviewStatus(String params, WVCallBackContext wvCallBackContext) {
        try {
            Intent intent = new Intent("laz_action_reviews_close_or_open");
            // The extra key is the same string as the action. The params are passed unparsed, so
            // receivers must parse them themselves.
            intent.putExtra("laz_action_reviews_close_or_open", params);
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            // Success is reported once the broadcast is queued, not when a receiver acts on it.
            wvCallBackContext.success();
        } catch (Throwable ex) {
            wvCallBackContext.error();
            reportException("setReviewStatus", ex.getMessage());
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // When the wrapper holds an Activity, mContext is replaced by that Activity so later code
        // sees it directly. Any other base context leaves the wrapper in place.
        if(this.mContext instanceof MutableContextWrapper && ((MutableContextWrapper)this.mContext).getBaseContext() instanceof Activity) {
            this.mContext = ((MutableContextWrapper)this.mContext).getBaseContext();
        }

        if (ACTION_SET_REVIEW_STATUS.equals(action)){
            updateSetReviewStatus(params, wvCallBackContext);
            return true;
        }
        // Returning false tells the container this plugin does not handle the action.
        return false;
    }
}
