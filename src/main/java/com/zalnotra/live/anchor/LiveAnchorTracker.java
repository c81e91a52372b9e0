package com.zalnotra.live.anchor;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * User-tracking of the live pages (anchor room, fans room, floating video windows): clicks,
 * exposures and custom events.
 */
public final class LiveAnchorTracker {

    private LiveAnchorTracker() {
    }

    /** A click whose name doubles as its spm ("page.area.control.click"). */
    public static void trackClick(String pageName, String spm) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, spm);
        // The spm property is added only when it is non-empty.
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** An exposure named by its spm. */
    public static void trackExposure(String pageName, String spm) {
        // The spm serves as both the event name and the spm property.
        sendEvent(pageName, spm, spm, null);
    }

    /** A custom event of the page. */
    public static void track(String pageName, String eventName) {
        // No spm property is set for this event.
        sendEvent(pageName, eventName, null, null);
    }

    public static void sendEvent(String pageName, String eventName, String spm, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        // The args go in first, so a non-empty spm overrides any "spm" key they hold.
        if (args != null) {
            builder.setProperties(args);
        }
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
