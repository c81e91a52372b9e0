/*
 * JS bridge plugin that accepts only an openScreen action whose params are non-empty and parse to
 * a JSON map, returning true without touching the callback. Every other call, including openScreen
 * with empty params, gets a success callback and returns false. A throw while parsing gets an
 * error callback and a JSApiError report.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

import java.util.Map;

public class LazadaTrackerMVPlugin extends WVApiPlugin {

    private static final String TAG = "LazadaTrackerMVPlugin";
    private static final String ACION_OPEN_SCREEN = "openScreen";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Unwraps a MutableContextWrapper to its Activity base so later code sees the Activity
        // itself.
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        try {
            if (ACION_OPEN_SCREEN.equals(action) && !TextUtils.isEmpty(params)
                    && JSON.parseObject(params, Map.class) != null) {
                return true;
            }
            callBackContext.success();
        } catch (Throwable e) {
            // The action name reported is fixed to openScreen, whatever action was called.
            reportException(ACION_OPEN_SCREEN, e.getMessage());
            callBackContext.error();
        }
        return false;
    }

    private void reportException(String actionName, String detail) {
        RocketAllLinkNodeMonitor.JSApiError data = new RocketAllLinkNodeMonitor.JSApiError("LAAjustTrack", actionName, detail);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, data, data);
    }
}
