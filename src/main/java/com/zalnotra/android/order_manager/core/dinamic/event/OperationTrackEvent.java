/*
 * Handles a DinamicX event that may open a package-operation dialog and then sends a custom UT
 * analytics hit. handleEvent first checks engine availability and the runtime context, and
 * dispatches on the event name in args[0]. It then builds a property map from the optional
 * positional arguments 3 to 6 and sends it under the page and event names from args[1] and
 * args[2]. Any exception along the way is caught, and its message is handed with a fixed tag to
 * c_2.c.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.text.TextUtils;

import androidx.preference.f_2;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.panel.packageOperation_o2o.LazOMPackageOperationO2Odialog;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.d_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class OperationTrackEvent extends DXLazOMBaseEventHandler {

    public OperationTrackEvent(LazTradeEngine lazTradeEngine) {
        super(lazTradeEngine);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    // args: 0 event, 1 track page, 2 track event, 3 spm, 4 scm, 5 ut params json, 6 ut string, 7 operation params
    @Override
    public void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {

        try {
            // Returns silently unless the engine is available and the runtime context carries
            // data, an Android context and a root view; an empty args array also stops here,
            // before args[0] is read.
            if (!isEngineAvailable() || args.length < 1 || dxRuntimeContext == null || dxRuntimeContext.getData() == null || dxRuntimeContext.getContext() == null || dxRuntimeContext.getRootView() == null) {
                return;
            }
            JSONObject data = dxRuntimeContext.getData();
            String event = (String) args[0];
            if (TextUtils.isEmpty(event)) {
                return;
            }
            // Only "packageOperation_o2o" triggers extra work; every other non-empty event name
            // falls straight through to the tracking step, so a hit is still sent for it.
            switch (event) {
                case "packageOperation_o2o":
                    // The dialog opens only when the eighth argument is a JSONObject, which is
                    // passed in as the dialog's parameters.
                    if (args[7] instanceof JSONObject) {
                        JSONObject paramtxt = (JSONObject) args[7];
                        LazOMPackageOperationO2Odialog lazOMPackageOperationO2Odialog = new LazOMPackageOperationO2Odialog();
                        lazOMPackageOperationO2Odialog.show4(dxRuntimeContext, this, tradeEngine, paramtxt);
                    }
                    break;
            }
            Map<String, String> map = new HashMap<>();
            String trackPageName = "";
            String trackEventName = "";
            trackPageName = (String) args[1];
            trackEventName = (String) args[2];

            // The loop runs from index 3 to the array's end, so callers may omit trailing
            // arguments: with five args, only spm and scm are added.
            for (int i = 3; i < args.length; ++i) {
                switch (i) {
                    case 3:
                        map.put("spm", (String) args[3]);
                        break;
                    case 4:
                        map.put("scm", (String) args[4]);
                        break;
                    case 5:
                        Object object = args[5];
                        String utParamText = object == null ? null : object.toString();
                        // Null or empty text adds nothing; otherwise every key of the parsed
                        // object is copied into the map through f_2.m with an empty-string
                        // default.
                        if (TextUtils.isEmpty(utParamText)) break;
                        JSONObject utParam = JSON.parseObject(utParamText);
                        for (String key : utParam.keySet()) {
                            map.put(key, f_2.m(key, "", utParam));
                        }
                        break;
                    case 6:
                        String utStr = (String) args[6];
                        // The raw string and the same map go to d_2.k, after the spm, scm and JSON
                        // entries are already in place.
                        d_2.k(utStr, map);
                        break;
                }
            }

            // No hit is sent when either name is null or empty, though the dialog above may
            // already have opened.
            if (!TextUtils.isEmpty(trackPageName) && !TextUtils.isEmpty(trackEventName)) {
                // Event id 2101 is fixed; the map is passed to the constructor and again through
                // setProperties.
                UTHitBuilders.UTHitBuilder tracker = new UTOriginalCustomHitBuilder(trackPageName,
                        2101,
                        trackEventName,
                        "",
                        "",
                        map);
                tracker.setProperties(map);
                UTAnalytics.getInstance().getDefaultTracker().send(tracker.build());
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", e.getMessage());
            map.put("tag", "com.zalnotra.android.order_manager.core.dinamic.event.d");
            c_2.c("common", "1018", "DinamicX handleEvent Exception", map);
        }
    }
}
