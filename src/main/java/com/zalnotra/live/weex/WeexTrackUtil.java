package com.zalnotra.live.weex;

import com.zalnotra.live.common.spm.SpmTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the live room's script layer (Weex or H5 load start, success, failure and
 * degrade): each event is a custom hit on the fans room page.
 */
public final class WeexTrackUtil {

    private WeexTrackUtil() {
    }

    public static void track(String eventName, Map<String, String> params) {
        // A fresh copy, so the caller's map is never handed to the tracker and null params work.
        HashMap<String, String> properties = new HashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        SpmTracker.trackEvent(eventName, properties);
    }
}
