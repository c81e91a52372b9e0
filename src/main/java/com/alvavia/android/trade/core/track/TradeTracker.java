/*
 * Every public tracking method ends in send. send copies the caller's map into string pairs, adds
 * the spm when one is given, and hands one hit to the default UT tracker, swallowing any error.
 * The many aliases differ only in name and forward to trackClick, trackExposure or trackEvent,
 * which fix the event id. The spm helpers join dot-separated parts, and the alarm helpers only
 * build strings.
 */
package com.alvavia.android.trade.core.track;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking of the cart and checkout: spm building, click, exposure and custom events sent
 * through the UT tracker, and the texts of failed-request alarms.
 */
public final class TradeTracker {
    /**
     * Event ids set by trackClick, trackExposure and trackEvent; trackCustomEvent takes its id
     * from the caller instead.
     */
    public static final int EVENT_CLICK = 2101;
    public static final int EVENT_EXPOSURE = 2201;
    public static final int EVENT_CUSTOM = 19999;

    private TradeTracker() {
    }

    /** "a.b.c.d" from the page spm ("a2a4p.cart"), a block and a position. */
    public static String buildSpm(String pageSpm, String block, String position) {
        // Empty block or position parts are skipped rather than left as empty segments. Example:
        // ("a2a4p.cart", "shop", "2") gives "a2a4p.cart.shop.2". A null page spm starts from an
        // empty string, so (null, "shop", "2") gives ".shop.2".
        StringBuilder sb = new StringBuilder(pageSpm == null ? "" : pageSpm);
        if (!TextUtils.isEmpty(block)) {
            sb.append('.').append(block);
        }
        if (!TextUtils.isEmpty(position)) {
            sb.append('.').append(position);
        }
        return sb.toString();
    }

    /** The spm of a block as a whole: position "1". */
    public static String buildSpm(String pageSpm, String block) {
        return buildSpm(pageSpm, block, "1");
    }

    public static String buildBlockSpm(String pageSpm, String block) {
        return buildSpm(pageSpm, block, "1");
    }

    /** "a.b.c.d" from all four spm parts. */
    public static String buildUtParams(String spmA, String spmB, String spmC, String spmD) {
        // Example: ("a2a4p", "cart", "shop", "3") gives "a2a4p.cart.shop.3". spmA and spmB are
        // joined directly, so only spmC and spmD are skipped when empty.
        return buildSpm(spmA + "." + spmB, spmC, spmD);
    }

    /** The extra argument of request alarms: none. */
    public static String getAlarmArg() {
        return "";
    }

    /** The message of a failed-request alarm: api, domain, code, error code and message. */
    public static String buildErrorMessage(String api, String domain, String code, String errorCode, String errorMsg) {
        // The parts are concatenated as they are, so a null part appears as "null".
        return "api=" + api + ",domain=" + domain + ",code=" + code + ",errorCode=" + errorCode
                + ",errorMsg=" + errorMsg;
    }

    /**
     * Entries with a null key or value are dropped and the rest are turned into strings; for
     * example {count=2} becomes {"count"="2"}. A null map gives an empty copy. Working on a copy
     * lets send add keys without touching the caller's map.
     */
    private static HashMap<String, String> copyOf(Map<?, ?> params) {
        HashMap<String, String> copy = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    copy.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return copy;
    }

    private static void send(String page, int eventId, String arg1, String spm, Map<?, ?> params) {
        HashMap<String, String> args = copyOf(params);
        if (!TextUtils.isEmpty(spm)) {
            // Added after the copy, so this spm replaces any "spm" entry the caller's map already
            // held.
            args.put("spm", spm);
        }
        try {
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page, eventId, arg1, "", "", args);
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // With no default tracker, the hit is dropped silently.
            if (tracker != null) {
                tracker.send(builder.build());
            }
        } catch (Throwable ignored) {
            // tracking never breaks the page
        }
    }

    /** A click: page, event name, spm and arguments. */
    public static void trackClick(String page, String eventName, String spm, Map params) {
        send(page, EVENT_CLICK, eventName, spm, params);
    }

    public static void sendClick(String page, String eventName, String spm, Map params) {
        trackClick(page, eventName, spm, params);
    }

    public static void track(String page, String eventName, String spm, Map params) {
        trackClick(page, eventName, spm, params);
    }

    public static void d(String page, String eventName, String spm, Map params) {
        trackClick(page, eventName, spm, params);
    }

    public static void trackExposure(String page, String eventName, Map params) {
        send(page, EVENT_EXPOSURE, eventName, null, params);
    }

    public static void sendExposure(String page, String eventName, Map params) {
        trackExposure(page, eventName, params);
    }

    public static void trackCustomEvent(String page, int eventId, String eventName, String arg2, Map params) {
        HashMap<String, String> args = copyOf(params);
        // arg2 travels as a map entry named "arg2", because send always passes empty strings as
        // the hit's own extra arguments.
        if (arg2 != null) {
            args.put("arg2", arg2);
        }
        send(page, eventId, eventName, null, args);
    }

    public static void trackEvent(String page, String eventName, Map params) {
        send(page, EVENT_CUSTOM, eventName, null, params);
    }

    public static void sendTrack(String page, String eventName, Map params) {
        trackEvent(page, eventName, params);
    }

    public static void commitEvent(String page, String eventName, Map params) {
        trackEvent(page, eventName, params);
    }

    public static void trackMtopEvent(String page, String eventName, Map params) {
        trackEvent(page, eventName, params);
    }

    /** Exposure of a float tip: its business type and scene. */
    public static void trackFloatTipsExposure(String page, FloatTipsComponent component) {
        HashMap<String, String> args = new HashMap<String, String>();
        if (component != null) {
            if (component.getBizType() != null) {
                args.put("bizType", component.getBizType());
            }
            if (component.getBizEffScene() != null) {
                args.put("bizEffScene", component.getBizEffScene());
            }
        }
        // Example: page "cart" gives the event name "/arise_trade.cart.float_tips_exposure". Null
        // business fields are left out of the arguments.
        trackExposure(page, "/arise_trade." + page + ".float_tips_exposure", args);
    }
}
