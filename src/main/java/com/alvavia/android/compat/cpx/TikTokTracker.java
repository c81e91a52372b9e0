/*
 * Singleton that reports CPX events on the "tiktok" channel: getInstance builds the one instance
 * lazily with double-checked locking, and tradeTiktokEvent hands params and scene to the inherited
 * sendEvent.
 */
package com.alvavia.android.compat.cpx;

import com.alibaba.fastjson.JSONObject;

/** Reports CPX (conversion) events for TikTok. */
public class TikTokTracker extends CpxEventBase {
    private static volatile TikTokTracker instance;

    public static TikTokTracker getInstance() {
        if (instance == null) {
            synchronized (TikTokTracker.class) {
                if (instance == null) {
                    instance = new TikTokTracker();
                }
            }
        }
        return instance;
    }

    private TikTokTracker() {
    }

    public void tradeTiktokEvent(JSONObject params, String cpxScene) {
        sendEvent("tiktok", params, cpxScene);
    }
}
