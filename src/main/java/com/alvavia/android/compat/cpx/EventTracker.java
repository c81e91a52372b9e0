/*
 * Singleton that reports CPX events on the "meta" channel: getInstance builds the one instance
 * lazily with double-checked locking, and trackMetaEvent hands params and scene to the inherited
 * sendEvent.
 */
package com.alvavia.android.compat.cpx;

import com.alibaba.fastjson.JSONObject;

/** Reports CPX (conversion) events for Meta. */
public class EventTracker extends CpxEventBase {
    private static volatile EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    private EventTracker() {
    }

    public void trackMetaEvent(JSONObject params, String cpxScene) {
        sendEvent("meta", params, cpxScene);
    }
}
