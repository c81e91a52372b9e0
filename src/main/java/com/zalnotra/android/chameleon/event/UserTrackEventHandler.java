/*
 * Sends a UT custom hit for a DinamicX event, using the first argument as the event id, the second
 * as the page name and the rest as hit parameters. It then records the event id with
 * UserTrackRecorder. It returns early when the card data flags a prefetch render, when fewer than
 * two arguments arrive, or when argument 7 is "true". Any exception, such as a non-String argument
 * or null card data, is reported with its message instead of thrown.
 */
package com.zalnotra.android.chameleon.event;

import android.taobao.windvane.cache.g_2;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.UserTrackRecorder;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.d_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class UserTrackEventHandler extends b_2 {
    private static final String TAG = "com.zalnotra.android.chameleon.event.x";

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        JSON.toJSONString(objects);
        try {
            // A true prediction_20230730 flag in the card data skips tracking, and missing data
            // throws into the catch.
            boolean isPrefetchTrigger = dxRuntimeContext.getData().getBooleanValue("prediction_20230730");
            if (isPrefetchTrigger) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "handleEvent: pre prender data");
                return;
            }

            if (objects.length < 2) {
                return;
            }
            String eventId = (String) objects[0];
            String pageName = (String) objects[1];
            HashMap<String, String> trackParams = new HashMap<>();
            String skipTrack = "";
            // Each index fills one slot: 2 is spm, 3 is scm, 4 is trackInfo, 5 is a JSON object
            // string whose values are added through getString, 6 is a String passed to d_2.k with
            // the map, and 7 is the skip flag. Indices past 7 are ignored.
            for (int i = 2; i < objects.length; i++) {
                switch (i) {
                    case 2:
                        trackParams.put("spm", (String) objects[i]);
                        break;
                    case 3:
                        trackParams.put("scm", (String) objects[i]);
                        break;
                    case 4:
                        trackParams.put("trackInfo", (String) objects[i]);
                        break;
                    case 5:
                        String trackInfoValue = objects[i] != null ? objects[i].toString() : null;
                        if (TextUtils.isEmpty(trackInfoValue)) {
                            break;
                        }

                        // Text that fails to parse throws, so no hit is sent.
                        JSONObject json = JSON.parseObject(trackInfoValue);
                        for (String key : json.keySet()) {
                            trackParams.put(key, json.getString(key));
                        }
                        break;
                    case 6:
                        d_2.k((String) objects[i], trackParams);
                        break;
                    case 7:
                        if (objects[i] instanceof String) {
                            skipTrack = (String) objects[i];
                        }
                        break;
                }
            }
            // Only the exact string "true" skips the hit, and the params built above are then
            // dropped.
            if (TextUtils.equals(skipTrack, "true")) {
                return;
            }
            // g_2.b receives the context and params before the hit is built from them with event
            // id 2201.
            g_2.b(dxRuntimeContext, trackParams);
            Map<String, String> utTrackParams = new UTOriginalCustomHitBuilder(
                    eventId,
                    2201,
                    pageName,
                    null,
                    null,
                    trackParams).build();
            UTAnalytics.getInstance().getDefaultTracker().send(utTrackParams);
            // Recording happens only after the hit has been sent.
            UserTrackRecorder.record(dxRuntimeContext, eventId, 1);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "prepare usertrack event: " + e);
            HashMap<String, String> crashMessage = new HashMap<>();
            crashMessage.put("reason", e.getMessage());
            crashMessage.put("tag", TAG);
            c_2.c("common", "1018", "DinamicX handleEvent Exception", crashMessage);
            return;
        }
    }
}
