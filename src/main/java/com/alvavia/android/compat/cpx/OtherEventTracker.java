/*
 * Singleton that reports CPX events on the "other" channel, built lazily by getInstance;
 * trackEvent hands params and scene to the inherited sendEvent.
 */
package com.alvavia.android.compat.cpx;

import com.alibaba.fastjson.JSONObject;

/** Reports CPX (conversion) events for other ad networks. */
public class OtherEventTracker extends CpxEventBase {
    /**
     * volatile, so a thread that reads it non-null also sees it fully built.
     */
    private static volatile OtherEventTracker instance;

    public static OtherEventTracker getInstance() {
        if (instance == null) {
            synchronized (OtherEventTracker.class) {
                if (instance == null) {
                    instance = new OtherEventTracker();
                }
            }
        }
        return instance;
    }

    private OtherEventTracker() {
    }

    public void trackEvent(JSONObject params, String cpxScene) {
        sendEvent("other", params, cpxScene);
    }
}
