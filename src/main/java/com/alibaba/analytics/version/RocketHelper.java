/*
 * Static helpers with no per-call state. The one shared value is the tracker id: trackEvent
 * attaches it to every hit under "trackerId" and getTrackerId returns it unchanged, so both always
 * report the same id.
 */
package com.alibaba.analytics.version;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;

import java.util.HashMap;
import java.util.UUID;

/*
 * Missing class of the analytics SDK that names the project's types (RemoteConfigSys). What the web
 * container asks of the analytics side when the Rocket container is on: the pop-layer delay switch
 * read from the project's remote config (on unless the config says otherwise), custom events sent
 * through the default UT tracker (page "rocket", event id 19999), and one tracker id made for this
 * process and kept for its life.
 */
public final class RocketHelper {

    private static final String TRACKER_ID = UUID.randomUUID().toString();

    private RocketHelper() {
    }

    public static boolean isPopDelayEnabled() {
        return RemoteConfigSys.getInstance().getBoolean("laz_pha_poplayer_config", "poplayer_delay_enable", "true");
    }

    public static void trackEvent(String event) {
        // A null or empty event name sends nothing, so callers need not check it first.
        if (event == null || event.isEmpty()) {
            return;
        }
        // Each hit's argument map holds only the tracker id, and a new map is made per call, so no
        // two hits share one.
        HashMap<String, String> args = new HashMap<>();
        args.put("trackerId", TRACKER_ID);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("rocket", 19999, event, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static String getTrackerId() {
        return TRACKER_ID;
    }
}
