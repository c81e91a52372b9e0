/*
 * Sends tracking for search-box hints. A click reports a start event and an end event through
 * NExpManager, then sets the spm-url that the next page will see. An exposure builds arguments
 * with the URL-encoded search params and an optional hint and sends them through AnalyticsSender.
 * Both read "page" and "src" through getValueOrNone, which falls back to "none", and both build
 * dot-separated spm strings with join.
 */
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

public final class SearchBarTrackerUtils {
    static void trackHintClick(JSONObject searchParams) {
        HashMap startArgs = k_2.b("onSearchBoxHintClick", "start");
        if (searchParams != null) {
            startArgs.put("params", searchParams.toJSONString());
        }
        NExpManager.getInstance().reportWithTransformer("MRVSearchBar", "onSearchBoxHintClick", startArgs);
        // When page is absent, src stands in as the previous page. If both are absent, the value
        // stays "none".
        String prePage = getValueOrNone("page", searchParams);
        String src = getValueOrNone("src", searchParams);
        if (TextUtils.equals(prePage, "none")) {
            prePage = src;
        }
        HashMap endArgs = k_2.b("onSearchBoxHintClick", "end");
        if (prePage != null) {
            endArgs.put("prePage", prePage);
        }
        NExpManager.getInstance().reportWithTransformer("MRVSearchBar", "onSearchBoxHintClick", endArgs);
        HashMap<String, String> nextPageProps = new HashMap<>();
        // The slot index is always 0 for clicks. For example, prePage "hp" gives
        // "a2a4p.hp.searchbox.0".
        nextPageProps.put("spm-url", join("a2a4p", prePage, "searchbox", String.valueOf(0)));
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageProps);
    }

    static void trackHintExposure(int position, JSONObject searchParams, String recommendHint) {
        String page = getValueOrNone("page", searchParams);
        HashMap args = k_2.c("page", page, "scene", getValueOrNone("src", searchParams));
        try {
            // If UTF-8 encoding throws, the plain JSON text is stored instead and the exception is
            // reported, so "params" is set in both cases.
            args.put("params", URLEncoder.encode(JSON.toJSONString(searchParams), "UTF-8"));
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("GsearchConverter", "buildArgs -> " + URLEncoder.encode(JSON.toJSONString(searchParams), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            args.put("params", JSON.toJSONString(searchParams));
            ErrorReporter.reportException("trafficx", "MRVSearchBarTrackerUtils.buildArgs", e);
        }
        if (!TextUtils.isEmpty(recommendHint)) {
            args.put("recommend_hint", recommendHint);
        }
        // For example, position=2 and page "pdp" give "a2a4p.pdp.searchbox.2". The event name is
        // then "page_pdp".
        String spm = join("a2a4p", page, "searchbox", String.valueOf(position));
        String eventName = v_2.b("/search-component.", page, ".", "searchbox");
        AnalyticsSender.trackEvent("page_" + page, spm, eventName, args);
    }

    /**
     * A separator goes in only once the builder is non-empty, so empty leading parts add no dot:
     * join("", "x") gives "x". A null part is appended as the text "null".
     */
    private static String join(String... parts) {
        if (parts.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(".");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Returns "none" when params is null or empty, when the key is missing or its value is empty,
     * and when the value is not a String. In that last case the ClassCastException is caught and
     * reported.
     */
    private static String getValueOrNone(String key, JSONObject params) {
        String value = "none";
        if (params != null && !params.isEmpty()) {
            String rawValue;
            try {
                rawValue = (String) params.get(key);
            } catch (Throwable th) {
                ErrorReporter.reportException("trafficx", "MRVSearchBarTrackerUtils.getTrackerName", th);
                rawValue = value;
            }
            if (!TextUtils.isEmpty(rawValue)) {
                value = rawValue;
            }
        }
        return value;
    }
}
