/*
 * Keeps two static per-session maps: an ordered list of group ids that addEvent appends to and
 * getEvents reads back, and one trace id per session that each putTraceId call overwrites.
 * removeEvents drops only the event list and leaves the session's trace id in place.
 */
package com.zalnotra.android.pdp.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventListStore {

    private static HashMap eventLists = new HashMap();

    /**
     * Returns null for a session that never had an event added or whose list was removed.
     */
    public static List<String> getEvents(String sessionId) {
        List<String> eventList = (List<String>) eventLists.get(sessionId);
        return eventList;
    }

    /** The server trace id of each session's last detail request (EagleEye-TraceId). */
    private static HashMap<String, String> traceIds = new HashMap<String, String>();

    public static void putTraceId(String sessionId, String traceId) {
        traceIds.put(sessionId, traceId);
    }

    public static String getTraceId(String sessionId) {
        return traceIds.get(sessionId);
    }

    public static void removeEvents(String sessionId) {
        if (eventLists.containsKey(sessionId)) {
            eventLists.remove(sessionId);
        }
    }

    /**
     * The list is created on first use, and the put is what stores it then; later calls change the
     * stored list in place. Duplicate group ids are kept in call order.
     */
    public static void addEvent(String sessionId, String groupId) {
        List<String> eventList = (List<String>) eventLists.get(sessionId);
        if (eventList == null) {
            eventList = new ArrayList<String>();
        }
        eventList.add(groupId);
        eventLists.put(sessionId, eventList);
    }
}
