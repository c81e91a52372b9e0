// Stand-in for com.ali.ha.fulltrace.UtTrackHelper (APM full-trace helper): string builders for log
// lines and a user-track sender that keeps the hits it is given in this process (no upload here).
package com.ali.ha.fulltrace;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtTrackHelper {
    private static final String TAG = "UtTrackHelper";
    private static final int MAX_HITS = 200;
    private static final List<Map<String, String>> HITS = new ArrayList<>();

    private final String page;
    private final String event;
    private final Map<String, String> params = new HashMap<>();

    private UtTrackHelper(String page, String event) {
        this.page = page;
        this.event = event;
    }

    public static UtTrackHelper create(String page, String event) {
        return new UtTrackHelper(page, event);
    }

    public UtTrackHelper addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("page", page);
        hit.put("event", event);
        sendTrack(hit);
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder(prefix == null ? "" : prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return startBuilder(prefix);
    }

    public static StringBuilder newStringBuilder(String prefix) {
        return startBuilder(prefix);
    }

    public static StringBuilder newMessage(String prefix) {
        return startBuilder(prefix);
    }

    /** Records a user-track hit in this process; returns nothing, as callers expect. */
    public static void sendTrack(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        synchronized (HITS) {
            if (HITS.size() >= MAX_HITS) {
                HITS.remove(0);
            }
            HITS.add(new HashMap<>(hit));
        }
        Log.d(TAG, "hit " + hit);
    }

    public static void sendHit(Map<String, String> hit) {
        sendTrack(hit);
    }

    /** The hits recorded so far, oldest first. */
    public static List<Map<String, String>> recordedHits() {
        synchronized (HITS) {
            return new ArrayList<>(HITS);
        }
    }
}
