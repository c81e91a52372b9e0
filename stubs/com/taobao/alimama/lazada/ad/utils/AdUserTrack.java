// Stand-in for the ad SDK's user track (com.taobao.alimama.lazada.ad.utils.AdUserTrack): keeps the events it
// is given in this process; status 0 (no ad service).
package com.taobao.alimama.lazada.ad.utils;

import java.util.ArrayList;
import java.util.List;

public class AdUserTrack {
    public static int status = 0;
    private static final List<String> EVENTS = new ArrayList<>();

    public static void commitEvent(int eventId, String arg1, String arg2) {
        synchronized (EVENTS) {
            EVENTS.add(eventId + " " + arg1 + " " + arg2);
        }
    }

    public static List<String> committedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
