// Stand-in for PopLayer's user-track sender (com.alibaba.poplayer.track.c_2, obfuscated name kept): keeps the
// events it is given in this process and hands them to the app's ITrackAdapter.
package com.alibaba.poplayer.track;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private Object adapter;

    public static c_2 a() {
        return INSTANCE;
    }

    /** Whether UT tracking is forced for a test id (never here). */
    public static boolean b(String testId) {
        return false;
    }

    public void c(Object trackAdapter) {
        adapter = trackAdapter;
    }

    public void d(String category, String page, String uuid, Map<String, String> params) {
        record(category, page, uuid, params);
    }

    public void f(String event, String page, Map<String, String> params) {
        record(event, page, null, params);
    }

    private synchronized void record(String event, String page, String uuid, Map<String, String> params) {
        Map<String, Object> e = new HashMap<>();
        e.put("event", event);
        e.put("page", page);
        e.put("uuid", uuid);
        e.put("params", params == null ? null : new HashMap<>(params));
        events.add(e);
        Log.d("PopLayerTrack", String.valueOf(e));
        if (adapter instanceof ITrackAdapter) {
            try {
                ((ITrackAdapter) adapter).commitTrack(event, page, uuid, params);
            } catch (Throwable t) {
                Log.w("PopLayerTrack", "track adapter failed", t);
            }
        }
    }

    public synchronized List<Map<String, Object>> trackedEvents() {
        return new ArrayList<>(events);
    }
}
