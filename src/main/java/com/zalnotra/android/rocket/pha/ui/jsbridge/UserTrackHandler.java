/*
 * Handles userTrack bridge calls. The params must parse into a JSON object before any method runs.
 * Then the handler either renames the tracked page for the calling context or builds a custom hit
 * and sends it through the default tracker.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.zalnotra.android.rocket.pha.core.IDataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The "userTrack" module: "updatePageName" ({"pageName"}) renames the current page for tracking;
 * "commitEvent" / "custom" ({"page", "eventId", "arg1", "arg2", "arg3", "args": {...}}) sends a custom
 * tracking hit (event 19999 by default).
 */
final class UserTrackHandler implements JsHandler {
    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        JSONObject json;
        try {
            json = JSON.parseObject(params);
        } catch (Exception e) {
            callback.onError("json parse error!");
            return;
        }
        // A parse that yields no object answers an error here, so the branches below can read json
        // freely.
        if (json == null) {
            callback.onError("params is empty");
            return;
        }
        if ("updatePageName".equals(methodName)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, json.getString("pageName"));
            // Success is answered as soon as the call returns; the tracker gives back nothing to
            // check.
            callback.onSuccess("");
        } else if ("commitEvent".equals(methodName) || "custom".equals(methodName)) {
            Map<String, String> args = new HashMap<>();
            JSONObject extra = json.getJSONObject("args");
            if (extra != null) {
                // Each extra value is turned into text with String.valueOf, so 5 becomes "5" and a
                // null value becomes "null".
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    args.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // A missing eventId falls back to 19999. page and arg1 to arg3 are passed as read,
            // null when absent.
            Integer eventId = json.getInteger("eventId");
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(json.getString("page"),
                    eventId != null ? eventId : 19999, json.getString("arg1"), json.getString("arg2"),
                    json.getString("arg3"), args);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            callback.onSuccess("");
        } else {
            callback.onError("method: " + methodName + " not exists");
        }
    }
}
