/*
 * Sends the home page's tracking hits through the UT analytics default tracker. Clicks, exposures
 * and custom events each build a hit and copy the non-null arguments into it as strings through
 * putAll, then add the spm when one is given. The map helpers turn item parameters into string
 * maps, buildTrackingUrl appends the spm and click info to a link, and updateNextPageProperties
 * passes them on to the next page's hits. onHomeResume, recordError and trackError send fixed
 * custom events on page_home.
 */
package com.zalnotra.android.homepage.core.spm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.a_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * User-tracking of the home page: clicks and exposures with their spm, parameters handed to the
 * next page, and the home page's own errors.
 */
public final class SpmTracker {

    /** The hook that may take over a tracking call (the hot-patch mechanism). */
    public static volatile a_2 i$c;

    public static final String PAGE_HOME = "page_home";

    private SpmTracker() {
    }

    /**
     * Null keys and values are skipped; everything else is stored as its String.valueOf text.
     */
    private static void putAll(UTHitBuilders.UTHitBuilder builder, Map<?, ?> args) {
        if (args == null) {
            return;
        }
        for (Map.Entry<?, ?> e : args.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
    }

    /** A click on the home page whose spm c-part is {@code spmC}. */
    public static void trackClick(String eventName, String spmC, Map<String, String> args) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE_HOME, eventName);
        putAll(builder, args);
        // The spm is set after the arguments, so it replaces any spm key in args.
        if (!TextUtils.isEmpty(spmC)) {
            builder.setProperty("spm", spmC);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackClick(String eventName, Map<String, String> args) {
        trackClick(eventName, null, args);
    }

    /** An exposure on the home page. */
    public static void trackExposure(String spm, String eventName, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(PAGE_HOME);
        putAll(builder, args);
        // As with clicks, this spm overrides an spm among the arguments.
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendCustomEvent(String pageName, String eventName, Map<?, ?> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        putAll(builder, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** Copies the tracking parameters ({@code source}, a map or JSON object) into {@code target}. */
    public static Map<String, String> mergeTrackingParams(Map<String, String> target, Map<String, ?> source) {
        // A non-null target is filled in place and returned; a source value replaces the target's
        // value under the same key.
        Map<String, String> result = target != null ? target : new HashMap<String, String>();
        if (source != null) {
            for (Map.Entry<String, ?> e : source.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    result.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return result;
    }

    /** Copies the item's UT parameters (a map or JSON object) into the map. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putUtParams(Map map, Object utParams) {
        if (map == null || utParams == null) {
            return;
        }
        // A map has its entries copied one by one; anything else, such as a string, is stored
        // whole under the key utParams.
        if (utParams instanceof Map) {
            for (Map.Entry e : ((Map<?, ?>) utParams).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    map.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        } else {
            map.put("utParams", String.valueOf(utParams));
        }
    }

    /** The URL with the spm and the click's tracking info added to its query. */
    public static String buildTrackingUrl(String url, String spm, String clickTrackInfo) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // appendQueryParameter adds to the existing query rather than replacing it, so a URL
            // that already has spm gets a second one. Uri percent-encodes the appended values.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(spm)) {
                builder.appendQueryParameter("spm", spm);
            }
            if (!TextUtils.isEmpty(clickTrackInfo)) {
                builder.appendQueryParameter("clickTrackInfo", clickTrackInfo);
            }
            return builder.build().toString();
        } catch (Exception e) {
            // A URL that cannot be rebuilt is returned unchanged.
            return url;
        }
    }

    /** Hands the URL, the click's tracking info and the parameters to the next page's tracking. */
    public static void updateNextPageProperties(String url, String clickTrackInfo, Map<String, String> params) {
        Map<String, String> props = new HashMap<>();
        if (params != null) {
            props.putAll(params);
        }
        // The URL and click info are put after params, so they win over the same keys there.
        if (!TextUtils.isEmpty(url)) {
            props.put("url", url);
        }
        if (!TextUtils.isEmpty(clickTrackInfo)) {
            props.put("clickTrackInfo", clickTrackInfo);
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(props);
    }

    /** The home page was shown again (or for the first time). */
    public static void onHomeResume(boolean firstCreate) {
        Map<String, String> args = new HashMap<>();
        // Stored as the text true or false.
        args.put("first_create", String.valueOf(firstCreate));
        sendCustomEvent(PAGE_HOME, "home_resume", args);
    }

    /** An error of the home page's rendering, by render type and place. */
    public static void recordError(String type, String where) {
        Map<String, String> args = new HashMap<>();
        // A null type or place is kept in the map but then skipped by putAll, so the hit lacks
        // that property.
        args.put("type", type);
        args.put("where", where);
        sendCustomEvent(PAGE_HOME, "home_error", args);
    }

    public static void trackError(Context context, String where) {
        // Without a context the type is no_context; otherwise it is the context's simple class
        // name.
        recordError(context == null ? "no_context" : context.getClass().getSimpleName(), where);
    }
}
