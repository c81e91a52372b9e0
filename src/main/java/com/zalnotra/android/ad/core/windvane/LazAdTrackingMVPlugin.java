/*
 * Exposes exposure reporting to web pages as a JS bridge plugin. execute handles only the
 * onAdExposure action: it parses the JSON params, checks the tracking URL, and calls the shared
 * tracker. It then answers through the callback context via wrapperCallback. Other actions return
 * false, meaning not handled.
 */
package com.zalnotra.android.ad.core.windvane;

import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;

import androidx.fragment.app.l_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ad.AdTrackingManager;
import com.zalnotra.android.ad.core.AdTrackingImpl;

import java.util.HashMap;

public class LazAdTrackingMVPlugin extends b_2 {
    private static final String TAG = "LAWVShareModule";

    public static final String PLUGIN_NAME = "AdTrackingMVPlugin";

    private final String METHOD_NAME_EXPOSURE = "onAdExposure";

    /**
     * params must be a JSON object with trackingUrl and an optional adExtends, e.g.
     * {"trackingUrl":"u","adExtends":"x"}. Any exception, including a parse failure, turns into a
     * failure callback carrying the exception text.
     */
    private void adExposure(String params, WVCallBackContext callback) {
        try {
            // Without a web view context the callback receives an error result directly, bypassing
            // wrapperCallback.
            if (mWebView.getContext() == null) {
                callback.d(new m_2("The context is invalid!"));
                return;
            }

            JSONObject data = JSON.parseObject(params);
            String trackingUrl = data.getString("trackingUrl");
            String adExtends = data.getString("adExtends");

            // A rejected trackingUrl ends here with a failure callback, and no report is sent.
            if (g_2.o(trackingUrl)) {
                wrapperCallback(callback, false, "params trackingUrl missed");
                return;
            }

            ((AdTrackingImpl) AdTrackingManager.getInstance().getTracking()).reportExposure(trackingUrl, adExtends);
            // Success is answered once reportExposure returns; the server's reply is handled by
            // the tracker's listener and is not passed back to the page.
            wrapperCallback(callback, true, "Advertise exposure success");
        } catch (Exception e) {
            wrapperCallback(callback, false, l_2.a(e, com.ali.ha.fulltrace.a_2.a("invoke error with message: ")));
        }
    }

    /**
     * Builds a result whose top level is success "true" and status "success", with a data map
     * holding the real outcome and message. Only a successful outcome sends that object; a failure
     * sends just the message string.
     */
    private void wrapperCallback(WVCallBackContext callback, boolean success, String message) {
        if (callback == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ADX", "Share back error, callBack is null!");
            return;
        }
        m_2 response = new m_2();
        response.b(WeexConstants.SUCCESS, WeexConstants.LZD_SUCCESS_TRUE);
        response.b(WeexConstants.STATUS, WeexConstants.LZD_STATUS_SUCCESS);
        HashMap<String, Object> innerMap = new HashMap<>(1);
        innerMap.put(WeexConstants.STATUS, success);
        innerMap.put("message", message);
        response.a(innerMap, WeexConstants.DATA);
        if (success) {
            callback.i(response);
        } else {
            callback.e(message);
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (METHOD_NAME_EXPOSURE.equals(action)) {
            adExposure(params, callback);
            return true;
        }
        return false;
    }
}
