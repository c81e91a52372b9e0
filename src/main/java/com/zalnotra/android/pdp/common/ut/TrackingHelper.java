package com.zalnotra.android.pdp.common.ut;

import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The product page's tracking: builds spm values ("a2a4p.pdp.&lt;module&gt;.&lt;position&gt;"),
 * appends them to urls, and sends click, exposure and custom events through the UT tracker.
 */
public final class TrackingHelper {
    /** spm a and b of the product page. */
    public static final String SPM_PREFIX = "a2a4p.pdp";
    public static final String PAGE_NAME = "page_pdp";

    /** UT event ids: click, exposure and custom events. */
    public static final int EVENT_CLICK = 2101;
    public static final int EVENT_EXPOSURE = 2201;
    public static final int EVENT_CUSTOM = 19999;

    private TrackingHelper() {
    }

    /** "a2a4p.pdp.c.d"; an empty part is left out with its dot. */
    public static String buildSpm(String spmC, String spmD) {
        // For example, ("sku", "2") gives "a2a4p.pdp.sku.2", ("sku", null) gives "a2a4p.pdp.sku",
        // and (null, "2") gives "a2a4p.pdp.2".
        StringBuilder sb = new StringBuilder(SPM_PREFIX);
        if (!TextUtils.isEmpty(spmC)) {
            sb.append('.').append(spmC);
        }
        if (!TextUtils.isEmpty(spmD)) {
            sb.append('.').append(spmD);
        }
        return sb.toString();
    }

    public static String getSpm(String spmC, String spmD) {
        return buildSpm(spmC, spmD);
    }

    /** Event key of a module's event, such as "/arise.pdp.main.api". */
    public static String buildEventKey(String module, String event) {
        // The parts are not checked, so a null module or event appears as "null" in the key.
        return "/arise.pdp." + module + "." + event;
    }

    /** Appends an "spm" query parameter; an empty url or spm returns the url unchanged. */
    public static String appendSpm(String url, String spm) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spm)) {
            return url;
        }
        return appendQuery(url, "spm", spm);
    }

    public static String appendSpmToUrl(String url, String spm) {
        return appendSpm(url, spm);
    }

    /** The query parameters that carry a module's spm to the next page. */
    public static Map<String, String> paramsOf(String spmC, String spmD) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("spm", buildSpm(spmC, spmD));
        return params;
    }

    public static Map<String, String> buildUtParams(String spmC, String spmD) {
        return paramsOf(spmC, spmD);
    }

    /** Appends each entry with a non-empty key and value as a query parameter. */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries are appended in the map's iteration order, which a HashMap does not fix.
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                result = appendQuery(result, entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public static String appendUtParams(String url, Map<String, String> params) {
        return appendParams(url, params);
    }

    private static String appendQuery(String url, String key, String value) {
        try {
            // Uri encodes the key and value and adds them after any existing query. For example,
            // "x?a=1" with spm "s" gives "x?a=1&spm=s".
            return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
        } catch (Throwable e) {
            // If parsing throws, this uses '&' when the url already has a '?' and '?' otherwise.
            // Only the value is encoded; the key goes in as given.
            return url + (url.indexOf('?') >= 0 ? "&" : "?") + key + "=" + Uri.encode(value);
        }
    }

    private static HashMap<String, String> copyOf(Map<String, String> params) {
        // The copy is a new map, so the puts made by the callers never change the map they were
        // given. Null keys and null values are dropped.
        HashMap<String, String> copy = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    copy.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return copy;
    }

    private static void send(String page, int eventId, String arg1, Map<String, String> params) {
        try {
            // arg1 carries the event name or key, and the next two arguments are left empty.
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page, eventId, arg1, "", "",
                    copyOf(params));
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // With no default tracker the event is dropped and nothing is reported.
            if (tracker != null) {
                tracker.send(builder.build());
            }
        } catch (Throwable ignored) {
            // tracking never breaks the page
        }
    }

    /** A click on the product page; the spm, when given, travels as "spm". */
    public static void trackClick(String page, String eventName, Map<String, String> params, String spm) {
        HashMap<String, String> all = copyOf(params);
        // A given spm replaces any "spm" already in params.
        if (!TextUtils.isEmpty(spm)) {
            all.put("spm", spm);
        }
        send(page, EVENT_CLICK, eventName, all);
    }

    /** A click whose spm is built from a module and position. */
    public static void trackClick(String spmC, String spmD, String eventName) {
        // This is sent on PAGE_NAME with no extra params.
        trackClick(PAGE_NAME, eventName, null, buildSpm(spmC, spmD));
    }

    public static void trackExposure(String spm, String eventName, Map<String, String> params) {
        HashMap<String, String> all = copyOf(params);
        if (!TextUtils.isEmpty(spm)) {
            all.put("spm", spm);
        }
        send(PAGE_NAME, EVENT_EXPOSURE, eventName, all);
    }

    public static void trackEvent(String page, String eventName, Map<String, String> params, String spm) {
        // This form sends a click event on the given page. The three-argument trackEvent below
        // sends a custom event on the product page.
        trackClick(page, eventName, params, spm);
    }

    /** A custom event of the product page, named by its key. */
    public static void trackEvent(String eventKey, String eventName, Map<String, String> params) {
        HashMap<String, String> all = copyOf(params);
        // This is put after the copy, so it replaces any "eventName" in params. A null name is
        // stored as null.
        all.put("eventName", eventName);
        send(PAGE_NAME, EVENT_CUSTOM, eventKey, all);
    }

    /** A custom event named by its id; crossPage is the spm it carries to the next page. */
    public static void trackCustomEvent(String page, String eventId, Map<String, String> params, String crossPage) {
        HashMap<String, String> all = copyOf(params);
        if (!TextUtils.isEmpty(crossPage)) {
            all.put("spm", crossPage);
        }
        send(page, EVENT_CUSTOM, eventId, all);
    }
}
