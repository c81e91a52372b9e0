/*
 * Builds and sends a UT custom hit from positional args unless the runtime data marks the render
 * as a prediction. The event id is parsed from a string, and optional args fill arg1 to arg3.
 * Extras are merged from a JSON string and common params, and headers are attached before sending
 * through the default tracker. Any failure, such as a bad cast, an unparseable id or malformed
 * JSON, is logged and committed through TrackUtils.commitFailure under code "1018".
 */
package com.zalnotra.android.chameleon.event;

import android.taobao.windvane.cache.CacheHeaderHelper;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.TrackUtils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.JsonFieldReader;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a UT custom hit built from positional args: name, eventId, then optional arg1, arg2, arg3, a
 * JSON string of extras and a field string at index 6.
 */
public final class DXUserTrackEventHandler extends b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {

        try {
            // pre-rendered data is not tracked
            if (dxRuntimeContext.getData().getBooleanValue("prediction_20230730")) {
                AppLogger.info("com.zalnotra.android.chameleon.event.e0", "handleEvent: pre prender data");
                return;
            }

            if (objects.length < 2) {
                return;
            }

            String eventName = (String) objects[0];
            // The id must be a numeric String: an Integer arg throws ClassCastException and "abc"
            // throws NumberFormatException, and both are caught below.
            int eventId = Integer.valueOf((String)objects[1]);
            String arg1 = null;
            String arg2 = null;
            String arg3 = null;

            // 构建UT参数
            Map<String, String> utParams = new HashMap<>();

            // The loop stops at objects.length, so absent trailing args stay null; e.g. four args
            // set arg1 and arg2 and leave arg3 null. Indexes above 6 are ignored.
            for (int i = 2; i < objects.length; i++) {
                if (i == 2) {
                    arg1 = (String) objects[i];
                }
                else if (i == 3) {
                    arg2 = (String) objects[i];
                }
                else if (i == 4) {
                    arg3 = (String) objects[i];
                }
                else if (i == 5) {
                    Object object = objects[i];
                    // toString accepts either a JSON string or a JSONObject, since a JSONObject
                    // prints as JSON text that parses back.
                    String extraParamsStr = object != null ? object.toString() : null;
                    if (!TextUtils.isEmpty(extraParamsStr)) {
                        JSONObject jsonObj = JSON.parseObject(extraParamsStr);
                        for (String key : jsonObj.keySet()) {
                            utParams.put(key, jsonObj.getString(key));
                        }
                    }
                }
                else if (i == 6) {
                    // Index 6 must be a String; any other type throws ClassCastException.
                    String json = (String) objects[6];
                    JsonFieldReader.putCommonParams(json, utParams);
                }
            }

            CacheHeaderHelper.attachHeaders(dxRuntimeContext, utParams);

            UTOriginalCustomHitBuilder utBuilder = new UTOriginalCustomHitBuilder(
                    eventName,
                    eventId,
                    arg1,
                    arg2,
                    arg3,
                    utParams);

            Map<String, String> buildParams = utBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(buildParams);

        } catch (Exception e) {
            AppLogger.warn("com.zalnotra.android.chameleon.event.e0", "prepare usertrack event: " + e);

            Map<String, String> map = new HashMap<>();
            map.put("tag", "com.zalnotra.android.chameleon.event.e0");
            map.put("reason", e.getMessage());
            TrackUtils.commitFailure("common", "1018", "DinamicX handleEvent Exception", map);
        }
    }
}
