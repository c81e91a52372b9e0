package com.alvavia.android.compat.cpx;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * An empty base type for CPX events.
 * The trackers of the ad networks build on it: an event goes out as a custom hit of page "cpx"
 * named network_scene, with the params as its properties.
 */
public abstract class CpxEventBase {

    protected final void sendEvent(String network, JSONObject params, String cpxScene) {
        Map<String, String> properties = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                properties.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTOriginalCustomHitBuilder("cpx", 19999, network + "_" + cpxScene, "", "", properties).build());
    }
}
