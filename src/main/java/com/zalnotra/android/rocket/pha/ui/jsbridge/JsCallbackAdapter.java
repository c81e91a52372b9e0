/*
 * Adapts IDataCallback to a WindVane WVCallBackContext for PHAJSBridge: errors go to its e method,
 * successes with text go to j, and successes with a null or empty payload go to h. A null context
 * makes every call do nothing.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

final class JsCallbackAdapter implements IDataCallback<String> {

    final WVCallBackContext callbackContext;

    JsCallbackAdapter(WVCallBackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public final void onError(String msg) {
        if (callbackContext != null) {
            callbackContext.e(msg);
        }
    }

    @Override
    public final void onSuccess(String data) {
        if (callbackContext != null) {
            // TextUtils.isEmpty treats null and "" alike, so onSuccess("") from PostMessageHandler
            // takes the h branch.
            if (!TextUtils.isEmpty(data)) {
                callbackContext.j(data);
            } else {
                callbackContext.h();
            }
        }
    }
}
