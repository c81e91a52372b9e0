package com.zalnotra.shop.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * spm/scm handling and user-tracking of the store pages. The store activity keeps the spm (and the
 * store home's scm) it was opened with, and the store's pages pass them on in their URLs.
 */
public final class ShopSPMUtil {

    public static final String SPM_A = "a2a4p";

    /**
     * These values are process-wide and the latest setter wins; volatile lets other threads see
     * the new value.
     */
    private static volatile String currentSpm;
    private static volatile String currentHPScm;

    private ShopSPMUtil() {
    }

    public static String getCurrentSpm() {
        return currentSpm;
    }

    public static void setCurrentSpm(String spm) {
        currentSpm = spm;
    }

    public static String getCurrentHPScm() {
        return currentHPScm;
    }

    public static void setCurrentHPScm(String scm) {
        currentHPScm = scm;
    }

    /** "a2a4p.b.c.d" from the b, c and d parts. */
    public static String buildSpm(String spmB, String spmC, String spmD) {
        // An empty part is left out along with its dot, so later parts move up. (b, null, d) gives
        // "a2a4p.b.d", and all-empty parts give "a2a4p".
        StringBuilder sb = new StringBuilder(SPM_A);
        for (String part : new String[]{spmB, spmC, spmD}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append('.').append(part);
            }
        }
        return sb.toString();
    }

    /** Adds "spm" to the URL's query, unless the spm is empty. */
    public static String appendSpm(String url, String spm) {
        return appendSpmAndScm(url, spm, null, null);
    }

    /** Adds "spm", "scm" and the extra parameters (those not empty) to the URL's query. */
    public static String appendSpmAndScm(String url, String spm, String scm, Map<String, String> extra) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL comes back unchanged.
            return url;
        }
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            boolean changed = false;
            if (!TextUtils.isEmpty(spm)) {
                // This appends rather than replaces, so a URL that already holds spm ends up with
                // two.
                builder.appendQueryParameter("spm", spm);
                changed = true;
            }
            if (!TextUtils.isEmpty(scm)) {
                builder.appendQueryParameter("scm", scm);
                changed = true;
            }
            if (extra != null) {
                for (Map.Entry<String, String> e : extra.entrySet()) {
                    // Entries with an empty key or a null value are skipped; an empty value is
                    // still added.
                    if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                        builder.appendQueryParameter(e.getKey(), e.getValue());
                        changed = true;
                    }
                }
            }
            // With nothing added, the original string is returned rather than a rebuilt one.
            return changed ? builder.build().toString() : url;
        } catch (Exception e) {
            // A URL that fails to parse comes back unchanged.
            return url;
        }
    }

    private static void sendCustom(String pageName, String eventName, String spm, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        if (args != null) {
            builder.setProperties(args);
        }
        // Set after the args, so it overrides any "spm" among them.
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** A click of the store header: event, page, and the spm c/d parts (and a scm, when any). */
    public static void trackClick(String eventName, String pageName, String spmC, String spmD, String scm) {
        // The page name is the spm B part: ("store_hp", "head", "follow") gives
        // "a2a4p.store_hp.head.follow".
        String spm = buildSpm(pageName, spmC, spmD);
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        builder.setProperty("spm", spm);
        if (!TextUtils.isEmpty(scm)) {
            builder.setProperty("scm", scm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** A click of a store control, with the store and seller it belongs to. */
    public static void trackClick(String controlName, String shopId, String spm, String sellerId) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(controlName);
        builder.setProperty("spm", spm);
        builder.setProperty("shopId", shopId);
        builder.setProperty("sellerId", sellerId);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** A click event of a page, with its properties. */
    public static void trackClick(String pageName, String eventName, Map<String, String> args) {
        sendCustom(pageName, eventName, null, args);
    }

    public static void trackButtonClick(String pageName, String buttonName, Map<String, String> args) {
        // A control hit for the button on the page, with no spm added.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, buttonName);
        if (args != null) {
            builder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Sends the same hit as trackClick(page, event, args): a custom event without spm.
     */
    public static void trackEvent(String pageName, String eventName, Map<String, String> args) {
        sendCustom(pageName, eventName, null, args);
    }

    public static void trackCustomEvent(String pageName, String eventName, Map<String, String> args) {
        sendCustom(pageName, eventName, null, args);
    }

    public static void trackPerformance(String pageName, String eventName, Map<String, String> args) {
        sendCustom(pageName, eventName, null, args);
    }
}
