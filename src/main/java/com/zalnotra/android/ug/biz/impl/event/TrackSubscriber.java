/*
 * Sends one custom analytics hit through UTAnalytics' default tracker. The hit is built from page,
 * eventId, arg1 to arg3 and an args map, all evaluated from the event binding's fields. Each args
 * value is turned into a string with String.valueOf, and entries with empty keys are dropped.
 */
package com.zalnotra.android.ug.biz.impl.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.uevent.BaseEventSubscriber;
import com.zalnotra.android.ug.uevent.UEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class TrackSubscriber extends BaseEventSubscriber {

    @Override
    protected final void handleEvent(UEvent uEvent) {
        JSONObject fields = getComponentFields();
        if (fields == null) {
            return;
        }

        int eventId = -1;
        // eventId is required: a missing or unparseable value stays -1 and the hit is skipped,
        // while "2101" becomes 2101.
        try {
            eventId = (Integer) getValue(-1, "eventId");
        } catch (Exception e) {
        }
        if (eventId < 0) {
            return;
        }

        String page = (String) getValue("", "page");
        String arg1 = (String) getValue("", "arg1");
        String arg2 = (String) getValue("", "arg2");
        String arg3 = (String) getValue("", "arg3");

        if (TextUtils.isEmpty(arg2)) {
            arg2 = "";
        }
        if (TextUtils.isEmpty(arg3)) {
            arg3 = "";
        }

        JSONObject args = (JSONObject) getExprValue("args");

        HashMap<String, String> properties = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, Object> item : args.entrySet()) {
                if (item == null) continue;
                String key = item.getKey();
                String value = String.valueOf(item.getValue());
                if (TextUtils.isEmpty(key)) continue;
                properties.put(key, value);
            }
        }

        properties.toString();

        // The map built from this builder is exactly what the tracker sends, with properties
        // carrying the args entries.
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, properties);
        Map<String, String> requestMap = hitBuilder.build();

        UTAnalytics.getInstance().getDefaultTracker().send(requestMap);
    }
}
