/*
 * Bridge plugin that turns a fireEvent call from a page into a local broadcast with the
 * com.zalnotra.android.wv.FIRE_EVENT action. Each top-level key of the JSON params becomes a
 * string extra of the same name. It returns true once the broadcast is sent. It returns false for
 * any other action, or when parsing or sending throws, in which case a JSApiError is reported
 * under LAWVEvent. The callback context is never answered.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

import java.util.Objects;
import java.util.Set;

public class LzdFireEventWVPlugin extends WVApiPlugin {

    private static final String TAG = "LzdFireEventWVPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        Objects.toString(callbackContext);
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        if (!TextUtils.equals("fireEvent", action)) {
            return false;
        }
        Intent intentEvent = new Intent("com.zalnotra.android.wv.FIRE_EVENT");
        try {
            JSONObject paramsJsonObject = JSON.parseObject(params);
            // Params that parse to null still produce a broadcast, just with no extras; for
            // example {"a":1} gives extra a with value "1".
            if (paramsJsonObject != null) {
                Set<String> keys = paramsJsonObject.keySet();
                for (String key : keys) {
                    intentEvent.putExtra(key, paramsJsonObject.getString(key));
                }
            }
            // Sent through mContext, which the unwrap above may have replaced with the Activity.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEvent);
        } catch (Exception e) {
            reportException("fireEvent", e.getMessage());
            return false;
        }
        return true;
    }

    private void reportException(String actionName, String detail) {
        RocketAllLinkNodeMonitor.JSApiError data = new RocketAllLinkNodeMonitor.JSApiError("LAWVEvent", actionName, detail);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, data, data);
    }
}
