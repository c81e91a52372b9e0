/*
 * Static helpers that build tracking names and spm strings and send hits through the UT analytics
 * default tracker. The package and logistic detail senders fix the page name and go through
 * sendCustomEvent. That method builds a custom hit with the event id, copies the extra parameters
 * onto it as properties and sends it. sendEvent builds its hit from the event name and parameters
 * alone. The country and venture lookups read the global application's i18n settings and catch
 * every Throwable, so the lookups themselves never throw.
 */
package com.zalnotra.android.logistics.track;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * Tracking Utils
 */

public final class TrackingHelper {
    public static String join(String... values) {
        StringBuilder sb = new StringBuilder("");
        // the update step appends values[i] and the separator, then advances i
        for (int i=0, len=values.length; i<len; i = android.support.v4.media.a_2.a(sb, values[i], "", i, 1)) {
        }
        // Drops the last character of the built string.
        return sb.toString().substring(0, sb.length() - 1);
    }

    public static String buildEventName(String action, String object, String module, String zone, String position) {
        // Missing action and object get placeholder names, while missing module, zone and position
        // become empty, so no format argument is null.
        action = TextUtils.isEmpty(action) ? "UnknownAction" : action;
        object = TextUtils.isEmpty(object) ? "UnknownDomain" : object;
        module = TextUtils.isEmpty(module) ? "" : module;
        zone = TextUtils.isEmpty(zone) ? "" : zone;
        position = TextUtils.isEmpty(position) ? "" : position;
        return String.format("", action, object, module, zone, position);
    }

    public static String getCountryCode() {
        try {
            // Any Throwable anywhere in this lookup chain yields "Unknown" instead of a country
            // code.
            return I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
        } catch (Throwable e) {
            return "Unknown";
        }
    }

    public static String getVenture() {
        try {
            return I18NMgt.getInstance(LazGlobal.application).getEVNVenture();
        } catch (Throwable e) {
            return "Unknown";
        }

    }

    public static void sendCustomEvent(String page, String eventId, String eventName, HashMap extraParams) {
        // The extra parameters are passed to the hit and then also set again as properties, before
        // the event name is added as one more property.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page,
                2101, eventId , "", "", extraParams);
        builder.setProperties(extraParams);
        builder.setProperty("", eventName);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(builder.build());
    }

    public static void sendEvent(String page, String eventName, HashMap params) {
        // The value given to the hit is always the string "0".
        String value = String.valueOf(0);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page,
                2201, eventName, "", String.valueOf(value),
                params);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(builder.build());
    }

    public static void sendLogisticDetailEvent(String eventId, String eventName, HashMap extraParams) {
        sendCustomEvent("logistic_detail", eventId, eventName, extraParams);
    }


    public static void sendPackageDetailEvent(String eventId, String eventName, HashMap extraParams) {
        sendCustomEvent("package_detail", eventId, eventName, extraParams);
    }

    /** "page.block.item" (empty parts left out). */
    public static String buildSpm(String pageSpm, String block, String item) {
        // A null pageSpm starts from empty. For example, ("a1", "", "c") gives "a1.c", and (null,
        // "b", null) gives ".b".
        StringBuilder sb = new StringBuilder(pageSpm == null ? "" : pageSpm);
        if (!TextUtils.isEmpty(block)) {
            sb.append('.').append(block);
        }
        if (!TextUtils.isEmpty(item)) {
            sb.append('.').append(item);
        }
        return sb.toString();
    }

    /** An exposure event of the page. */
    public static void trackExposure(String page, String eventName, HashMap params) {
        sendEvent(page, eventName, params);
    }

    /** A click on the package detail page, with its spm. */
    public static void trackClick(String eventId, String spm, HashMap params) {
        sendPackageDetailEvent(eventId, spm, params);
    }

    /** The spm of the page itself. */
    public static String buildSpm(String pageSpm) {
        return buildSpm(pageSpm, null, null);
    }

    /** The argument of the logistics monitor alarms: the country code. */
    public static String getAlarmArg() {
        return getCountryCode();
    }

    /** Same as {@link #getAlarmArg()}. */
    public static String getMonitorArg() {
        return getCountryCode();
    }
}
