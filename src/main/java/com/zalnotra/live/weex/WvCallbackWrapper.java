package com.zalnotra.live.weex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;

/**
 * Lets the live bridge methods written for Weex answer a WindVane call: a string goes back as
 * is, any other value as JSON, and null as a plain success.
 */
public final class WvCallbackWrapper implements JSCallback {

    final WVCallBackContext callbackContext;

    public WvCallbackWrapper(WVCallBackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void invoke(Object data) {
        // Null answers a bare success with no payload.
        if (data == null) {
            callbackContext.success();
        } else {
            callbackContext.success(toResult(data));
        }
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        // Keep-alive leaves the callback usable for later answers. A null answer is sent as an
        // empty string.
        callbackContext.successAndKeepAlive(data == null ? "" : toResult(data));
    }

    private static String toResult(Object data) {
        // A string is sent as is, not quoted again as JSON.
        return data instanceof String ? (String) data : JSON.toJSONString(data);
    }
}
