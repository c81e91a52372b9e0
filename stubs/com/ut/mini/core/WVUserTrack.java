// Stand-in for the UT SDK's WVUserTrack, the web page JS bridge plugin for user tracking. Actions:
//  - "toUT": records a hit from the params JSON (page/pageName, eventId/eventid, arg1..arg3,
//    args/param object of properties) through the default UTTracker (never sent);
//  - "updateNextPageUtparam" / "updateNextPageProperties": the next page's utparam / properties;
//  - "h5JSCall" (or "turnOnUTPageTrack"): tells UTTeamWork's H5 callbacks about the page's call.
// Other actions are not this plugin's (false).
package com.ut.mini.core;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WVUserTrack extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            if (callback != null) {
                callback.error(new WVResult(WVResult.PARAM_ERR));
            }
            return true;
        }
        if ("toUT".equals(action)) {
            Map<String, String> hit = toMap(json.optJSONObject("args"));
            hit.putAll(toMap(json.optJSONObject("param")));
            putField(hit, LogField.PAGE, first(json, "page", "pageName"));
            putField(hit, LogField.EVENTID, first(json, "eventId", "eventid", "funcId"));
            putField(hit, LogField.ARG1, first(json, "arg1"));
            putField(hit, LogField.ARG2, first(json, "arg2"));
            putField(hit, LogField.ARG3, first(json, "arg3"));
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } else if ("updateNextPageUtparam".equals(action)) {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(first(json, "utparamJSON", "utparam"));
        } else if ("updateNextPageProperties".equals(action)) {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(toMap(json));
        } else if ("h5JSCall".equals(action) || "turnOnUTPageTrack".equals(action)) {
            UTTeamWork.getInstance().dispatchH5JSCall(mContext, toMap(json));
        } else {
            return false;
        }
        if (callback != null) {
            callback.success();
        }
        return true;
    }

    private static void putField(Map<String, String> hit, LogField field, String value) {
        if (value != null) {
            hit.put(field.toString(), value);
        }
    }

    private static String first(JSONObject json, String... keys) {
        for (String key : keys) {
            if (json.has(key) && !json.isNull(key)) {
                return String.valueOf(json.opt(key));
            }
        }
        return null;
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!json.isNull(key)) {
                    map.put(key, String.valueOf(json.opt(key)));
                }
            }
        }
        return map;
    }
}
