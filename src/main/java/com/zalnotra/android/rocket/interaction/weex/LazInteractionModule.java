/*
 * Weex module that lets script code open a pop layer from a JSON-like parameter string and reports
 * the outcome through the callback as a map with a "success" string and a numeric "status".
 */
package com.zalnotra.android.rocket.interaction.weex;

import android.app.Activity;

import com.alvavia.android.payment.utils.CardUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LazInteractionModule extends WXModule {
    @JSMethod
    public void openPoplayerWithParams(String params, JSCallback callback) {
        // A null parameter string is answered as a failure ("false", 0) without trying to open
        // anything.
        if (null == params) {
            Map<String,Object> args = new HashMap<>();
            args.put("success", "false");
            args.put("status", 0);
            callback.invoke(args);
            return;
        }
        try {
            // Assumes the instance's UI context is an Activity; a failed cast or any exception
            // from showing the layer lands in the catch and is reported as status 0.
            CardUtils.showPopLayer((Activity)mWXSDKInstance.getUIContext(), params);
            Map<String,Object> args = new HashMap<>();
            args.put("success", "true");
            args.put("status", 1);
            callback.invoke(args);
        } catch (Exception e) {
            Map<String,Object> args = new HashMap<>();
            args.put("success", "false");
            args.put("status", 0);
            callback.invoke(args);
        }

    }
}
