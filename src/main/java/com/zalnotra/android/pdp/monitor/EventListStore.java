package com.zalnotra.android.pdp.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventListStore {

    private static HashMap eventLists = new HashMap();

    /**
     * Returns null for a session with no recorded events, not an empty list.
     */
    public static List<String> getEvents(String sessionId) {
        List<String> eventList = (List<String>) eventLists.get(sessionId);
        return eventList;
    }

    public static void removeEvents(String sessionId) {
        if (eventLists.containsKey(sessionId)) {
            eventLists.remove(sessionId);
        }
    }

    /**
     * Appends groupId to the session's list, creating it on first use; duplicates are kept in
     * order.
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
