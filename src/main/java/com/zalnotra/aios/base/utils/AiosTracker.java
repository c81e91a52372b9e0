/*
 * Each public tracking method ends in send, which builds one UT custom hit and hands it to the
 * default tracker. The variants differ only in the kind label they pass and in how they normalise
 * the page and the arguments. Parameters with keys and values of any type are flattened to strings
 * first. The five-argument forms add arg1 and arg2 to that flattened map before sending.
 */
package com.zalnotra.aios.base.utils;

import android.app.Activity;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * The search module's user tracking: clicks, exposures, custom events, errors and performance
 * points, sent as UT hits with the page, the event name and the parameters.
 */
public final class AiosTracker {
    private AiosTracker() {
    }

    /** The tracking page name of an activity: its class name. */
    public static String getPageName(Activity activity) {
        // A null activity gives an empty name, so getSpmPageId then returns only the prefix
        // "a211g0.".
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /** The spm page id of an activity ("a211g0." + page name). */
    public static String getSpmPageId(Activity activity) {
        return "a211g0." + getPageName(activity);
    }

    private static Map<String, String> strings(Map<?, ?> params) {
        Map<String, String> out = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                if (e.getKey() != null) {
                    // Entries with null keys are dropped, and null values become empty strings;
                    // everything else goes through String.valueOf, so {1=null, null="x"} gives
                    // {"1"=""}.
                    out.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }
        return out;
    }

    private static void send(String kind, String page, String event, Map<?, ?> params) {
        // A null event falls back to the kind, so trackError(page, null, params) yields a hit
        // named "error".
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event == null ? kind : event);
        if (page != null) {
            builder.setEventPage(page);
        }
        builder.setProperty("kind", kind);
        builder.setProperties(strings(params));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendClick(String page, String event, Map<?, ?> params) {
        send("click", page, event, params);
    }

    public static void trackClick(Object page, String event, Map<?, ?> params) {
        // Any page object is turned into a string; only a null page stays null, and then no event
        // page is set.
        send("click", page == null ? null : String.valueOf(page), event, params);
    }

    public static void trackExposure(String page, String event, Map<?, ?> params) {
        send("exposure", page, event, params);
    }

    public static void trackEvent(String page, String event, Map<?, ?> params) {
        send("event", page, event, params);
    }

    public static void trackEvent(String page, String event, String arg1, String arg2, Map<?, ?> params) {
        Map<String, String> all = strings(params);
        // arg1 and arg2 are put after the params, so they replace any params entries with those
        // keys; null args become empty strings.
        all.put("arg1", arg1 == null ? "" : arg1);
        all.put("arg2", arg2 == null ? "" : arg2);
        send("event", page, event, all);
    }

    public static void sendEvent(String page, String event, String arg1, String arg2, Map<?, ?> params) {
        trackEvent(page, event, arg1, arg2, params);
    }

    public static void track(String page, String event, String arg1, String arg2, Object params) {
        // A params object that is not a Map is dropped, and the event is sent with only arg1 and
        // arg2.
        trackEvent(page, event, arg1, arg2, params instanceof Map ? (Map<?, ?>) params : null);
    }

    public static void trackCustomEvent(String page, String event, Object arg1, String arg2, Map<?, ?> params) {
        trackEvent(page, event, arg1 == null ? null : String.valueOf(arg1), arg2, params);
    }

    public static void trackError(String page, String error, Map<?, ?> params) {
        send("error", page, error, params);
    }

    /** An error with two arguments (sent as arg1/arg2 beside the params). */
    public static void trackError(String page, String error, String arg1, String arg2, Map<?, ?> params) {
        Map<String, String> all = strings(params);
        all.put("arg1", arg1 == null ? "" : arg1);
        all.put("arg2", arg2 == null ? "" : arg2);
        send("error", page, error, all);
    }

    public static void trackPerf(String page, String point, Map<?, ?> params) {
        send("perf", page, point, params);
    }
}
