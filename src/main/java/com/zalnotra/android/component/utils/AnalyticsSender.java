/*
 * Sends user-tracking hits through the default UTAnalytics tracker. trackEvent sends a custom hit
 * whose parameters come from the builder, the caller's map and the event id. trackControlEvent
 * sends a control hit for a page and control name. Neither method keeps state, so the two can be
 * called in any order.
 */
package com.zalnotra.android.component.utils;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsSender {

    /**
     * Builds the base parameters first and then adds the caller's args, so a key in args replaces
     * the builder's value for that key.
     */
    public static void trackEvent(String pageName, String eventId, String eventName,
                                  Map<String, String> args) {
        // create builder object
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, eventName, null, null, null);
        // put parameters
        Map<String, String> customParams = builder.build();
        if (args != null) {
            customParams.putAll(args);
        }
        // Written after putAll, so the event id replaces any entry args had under the same key.
        customParams.put("", eventId);
        // send
        UTAnalytics.getInstance().getDefaultTracker().send(customParams);
    }

    public static void trackControlEvent(String pageName, String eventId, String args0, Map<String, String> args) {
        if (!TextUtils.isEmpty(eventId)) {
            // A null map is replaced with a new one so the event id can still be attached; a
            // non-null map passed in by the caller gets the id written into it.
            if (args == null) {args = new HashMap<>();}
            args.put("", eventId);
        }
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, args0);
        builder.setProperties(args);
        Map<String, String> customParams = builder.build();
        // The hit is sent only when the builder returns a map, with args0 also stored under the
        // ARG1 log field.
        if (customParams != null) {
            customParams.put(LogField.ARG1.toString(), args0);
            UTAnalytics.getInstance().getDefaultTracker().send(customParams);
        }
    }

}
