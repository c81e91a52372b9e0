package com.zalnotra.android.traffic.searchbar;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.ErrorReporter;
import com.zalnotra.android.component.utils.AnalyticsSender;
import com.zalnotra.android.nexp.NExpManager;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Tracking helpers for the search bar hint. Missing or empty page and src values are reported as
 * "none".
 */
public final class SearchBarTrackerUtils {
    /**
     * Reports a start and an end event around the hint click, then sets spm-url for the next page.
     */
    static void trackHintClick(JSONObject jSONObject) {
        HashMap startArgs = k_2.b("onSearchBoxHintClick", "start");
        if (jSONObject != null) {
            startArgs.put("params", jSONObject.toJSONString());
        }
        NExpManager.getInstance().reportWithTransformer("MRVSearchBar", "onSearchBoxHintClick", startArgs);
        String valueOrNone = getValueOrNone("page", jSONObject);
        String valueOrNone2 = getValueOrNone("src", jSONObject);
        // src is used as a fallback only when page is missing. If both are missing, prePage stays
        // "none".
        if (TextUtils.equals(valueOrNone, "none")) {
            valueOrNone = valueOrNone2;
        }
        HashMap endArgs = k_2.b("onSearchBoxHintClick", "end");
        // getValueOrNone never returns null, so prePage is always set.
        if (valueOrNone != null) {
            endArgs.put("prePage", valueOrNone);
        }
        NExpManager.getInstance().reportWithTransformer("MRVSearchBar", "onSearchBoxHintClick", endArgs);
        HashMap<String, String> hashMap = new HashMap<>();
        // The position is fixed at 0. For page "hp" this gives "a2a4p.hp.searchbox.0".
        hashMap.put("spm-url", join("a2a4p", valueOrNone, "searchbox", String.valueOf(0)));
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hashMap);
    }

    static void trackHintExposure(int i, JSONObject jSONObject, String str) {
        String valueOrNone = getValueOrNone("page", jSONObject);
        HashMap args = k_2.c("page", valueOrNone, "scene", getValueOrNone("src", jSONObject));
        try {
            // The params are URL-encoded so that the JSON can be carried as a single tracking
            // value. If UTF-8 is unavailable, the raw JSON is sent instead.
            args.put("params", URLEncoder.encode(JSON.toJSONString(jSONObject), "UTF-8"));
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("GsearchConverter", "buildArgs -> " + URLEncoder.encode(JSON.toJSONString(jSONObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            args.put("params", JSON.toJSONString(jSONObject));
            ErrorReporter.reportException("trafficx", "MRVSearchBarTrackerUtils.buildArgs", e);
        }
        if (!TextUtils.isEmpty(str)) {
            args.put("recommend_hint", str);
        }
        // For example, i=2 and page "pdp" give "a2a4p.pdp.searchbox.2". The event name is then
        // "page_pdp".
        String join = join("a2a4p", valueOrNone, "searchbox", String.valueOf(i));
        String str2 = v_2.b("/search-component.", valueOrNone, ".", "searchbox");
        AnalyticsSender.trackEvent("page_" + valueOrNone, join, str2, args);
    }

    /**
     * Joins with "." and skips the separator before the first element. A null element is appended
     * as "null".
     */
    private static String join(String... strArr) {
        if (strArr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : strArr) {
            // An empty first element yields a leading-separator-free string. Later empty elements
            // still produce consecutive dots.
            if (sb.length() > 0) {
                sb.append(".");
            }
            sb.append(str);
        }
        return sb.toString();
    }

    private static String getValueOrNone(String str, JSONObject jSONObject) {
        String str2 = "none";
        if (jSONObject != null && !jSONObject.isEmpty()) {
            String str3;
            try {
                // A value that is not a String causes a ClassCastException here. It is reported
                // and the value falls back to "none".
                str3 = (String) jSONObject.get(str);
            } catch (Throwable th) {
                ErrorReporter.reportException("trafficx", "MRVSearchBarTrackerUtils.getTrackerName", th);
                str3 = str2;
            }
            if (!TextUtils.isEmpty(str3)) {
                str2 = str3;
            }
        }
        return str2;
    }
}
