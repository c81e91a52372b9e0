/*
 * Handles a DinamicX event that opens a route URL, either forcing list and detail refresh or
 * dismissing a Chameleon dialog, and then sends a custom UT analytics hit. handleEvent validates
 * the engine and runtime context, reads the event name from args[0] and the page and event names
 * from args[1] and args[2], and walks the optional positional arguments from index 3 to collect UT
 * properties and the route. Routing runs only after that loop, because the route comes from
 * args[7]. Exceptions are caught, and their message is passed with a fixed tag to c_2.c.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.f_2;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.provider.order_manage.LazOrderManageProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.d_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class OrderRouteEvent extends DXLazOMBaseEventHandler {

    public OrderRouteEvent(LazTradeEngine lazTradeEngine) {
        super(lazTradeEngine);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    // args: 0 event, 1 track page, 2 track event, 3 spm, 4 scm, 5 ut params json, 6 ut string, 7 route, 8 dialog params
    @Override
    public void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            // Nothing happens unless the engine is available and the context has data, an Android
            // context and a root view; an empty args array returns here, before args[0] is read.
            if (!isEngineAvailable() || args.length < 1 || dxRuntimeContext == null || dxRuntimeContext.getData() == null || dxRuntimeContext.getContext() == null || dxRuntimeContext.getRootView() == null) {
                return;
            }
            JSONObject data = dxRuntimeContext.getData();
            String event =  (String)args[0];
            if (TextUtils.isEmpty(event)) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            String trackPageName = "";
            String trackEventName = "";
            String route = "";
            trackPageName = (String) args[1];
            trackEventName = (String) args[2];

            // Reading stops at the array length: with fewer than eight args, route keeps its
            // empty-string default and is passed to openUrl as is.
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
                        // Null or empty text is skipped; otherwise each key of the parsed JSON is
                        // copied into the map via f_2.m with an empty default.
                        if (TextUtils.isEmpty(utParamText)) break;
                        JSONObject utParam = JSON.parseObject(utParamText);
                        for (String key : utParam.keySet()) {
                            map.put(key, f_2.m(key, "", utParam));
                        }
                        break;
                    case 6:
                        String utStr = (String) args[6];
                        // d_2.k receives the raw string together with the map already holding spm,
                        // scm and the JSON entries.
                        d_2.k(utStr, map);
                        break;
                    case 7:
                        route = (String) args[7];
                        break;
                }
            }


            // Event names other than the two below open nothing but still reach the tracking step.
            switch (event) {
                case "default_refresh":
                    LazOMRouter router = tradeEngine.getRouter(LazOMRouter.class);
                    Context context = dxRuntimeContext.getContext();
                    Component component =new Component(data);
                    router.openUrl(context,null,route);
                    // Both provider notifications follow openUrl; the detail one is given null.
                    LazOrderManageProvider.notifyOMListForceRefreshWhenReturn();
                    LazOrderManageProvider.notifyOMDetailForceRefreshWhenReturn(null);
                    break;
                case "router_hide_cmldialog":
                    // Dismissal needs an OrderDinamicEngine and an args[8] JSONObject with a
                    // non-empty "identifier". The route opens either way. With fewer than nine
                    // args, reading args[8] throws, control jumps to the catch block, and neither
                    // the route nor the hit goes out.
                    if (this.tradeEngine instanceof OrderDinamicEngine) {
                        Object dialogParams = args[8];
                        if (dialogParams instanceof JSONObject && !TextUtils.isEmpty(((JSONObject) dialogParams).getString("identifier"))) {
                            ((OrderDinamicEngine) this.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams(((JSONObject)args[8]).getString("identifier")));
                        }
                    }
                    LazOMRouter router2 = tradeEngine.getRouter(LazOMRouter.class);
                    Context context2 = dxRuntimeContext.getContext();
                    router2.openUrl(context2,null,route);
                    break;
            }
            // Tracking comes after routing, so an exception while routing skips the hit.
            if (!TextUtils.isEmpty(trackPageName) && !TextUtils.isEmpty(trackEventName)) {
                // The event id is fixed at 2101, and the same map serves as constructor args and
                // as properties.
                UTHitBuilders.UTHitBuilder tracker = new UTOriginalCustomHitBuilder(trackPageName,2101,
                        trackEventName,
                        "",
                        "",
                        map);
                tracker.setProperties(map);
                UTAnalytics.getInstance().getDefaultTracker().send(tracker.build());
            }
        } catch (Exception e) {
            // Only the exception message and a fixed tag string go into the map passed to c_2.c.
            Map<String, String> map = new HashMap<>();
            map.put("reason", e.getMessage());
            map.put("tag", "com.zalnotra.android.order_manager.core.dinamic.event.c");
            c_2.c("common", "1018", "DinamicX handleEvent Exception", map);
        }
    }
}
