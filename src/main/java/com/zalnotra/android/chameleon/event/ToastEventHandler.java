/*
 * Shows a toast described by positional arguments and can send an analytics hit for it. Index 0 is
 * the message, 1 and 2 the duration and icon type, 3 to 8 tracking data, and 9 to 11 display
 * options. Both the toast and the hit are produced only when the message is non-empty and the
 * context is an Activity. Bad numbers fall back to defaults; other exceptions are caught, and
 * their message and a fixed tag are passed to c_2.c.
 */
package com.zalnotra.android.chameleon.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class ToastEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Only ever set to true, never reset. Once one event asks for the application context, later
     * toasts from this same instance also use it.
     */
    private boolean useApplicationContext ;

    @Override
    public final void a(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext dXRuntimeContext, DXEvent dXEvent, Object[] objArr) {

        try {
            Context context = dXRuntimeContext.getContext();
            // A null context or empty array returns before anything is shown or tracked.
            if (context == null || objArr.length < 1) {
                return;
            }

            String message = (String)objArr[0];
            // Both duration and icon type stay "0" unless at least three arguments are given; with
            // two, index 1 is ignored.
            String durationStr = "0";
            String iconTypeStr = durationStr;
            // Loop index for the tracking arguments; indices 2 to 4 pass through without effect,
            // and only 5 to 8 add entries.
            int j = 2;
            if (objArr.length >= 3) {
                 durationStr = (String)objArr[1];
                 iconTypeStr = (String)objArr[2];
            }
            if (!TextUtils.isEmpty(message) && (context instanceof Activity)) {
                Activity activity =  (Activity)context;
                ToastBuilder toastBuilder = new ToastBuilder();
                int duration;
                try {
                     // A non-numeric or null string throws and gives duration 0. Icon type falls
                     // back to 1 only on such a failure, since the default "0" parses to 0.
                     duration = Integer.valueOf(durationStr);
                } catch (Exception unused) {
                    duration = 0;
                }
                 toastBuilder.setDuration(duration);
                toastBuilder.setMessage(message);
                int iconType;
                try {
                    iconType = Integer.valueOf(iconTypeStr);
                } catch (Exception unused2) {
                    iconType = 1;
                }
                toastBuilder.setIconType(iconType);
                 // Only the exact string "1" enables these flags; a non-String value here throws
                 // ClassCastException into the outer catch.
                 if ( objArr.length > 9 && TextUtils.equals("1", (String)objArr[9])) {
                    toastBuilder.setCustomView(dXRuntimeContext.getNativeView());
                }
                if ( objArr.length > 10 && TextUtils.equals("1", (String)objArr[10])) {
                    this.useApplicationContext = true;
                }
                if ( objArr.length > 11) {
                    Object processedComponent = objArr[11];
                    if(processedComponent instanceof JSONObject){
                        JSONObject extraData = (JSONObject)processedComponent;
                        // A missing marginBottom reads as 0. The value is scaled to pixels with
                        // adaptWidthPx against the global application.
                        float marginBottom = extraData.getFloatValue("marginBottom");
                        toastBuilder.setBottomMargin(ScreenUtils2.adaptWidthPx(LazGlobal.application, marginBottom));
                    }
                }

                // The toast is shown before tracking, so a failure while building the hit cannot
                // stop it from appearing.
                toastBuilder.build(this.useApplicationContext ? activity.getApplicationContext() : activity).show(null);
                if ( objArr.length > 3) {
                    Map<String, String> map = new HashMap<>();
                    String eventId = (String)objArr[3];
                    String pageName = (String)objArr[4];
                    // Keys from the index-7 JSON are merged after spm and scm, so they can
                    // overwrite them.
                    while (j < objArr.length) {
                        String value;
                        String key;
                        if (j != 5) {
                            if (j != 6) {
                                if (j != 7) {
                                    if (j == 8) {
                                        com.taobao.highway.d_2.k((String)objArr[8], map);
                                    }
                                } else {
                                    value = objArr[7] != null ? objArr[7].toString() : null;
                                    if (!TextUtils.isEmpty(value)) {
                                        JSONObject parseObject = JSON.parseObject(value);
                                        for (String field : parseObject.keySet()) {
                                            map.put(field, parseObject.getString(field));
                                        }
                                    }
                                }
                            } else {
                                value = (String)objArr[6];
                                key = "scm";
                                map.put(key, value);
                            }
                        } else {
                            value = (String)objArr[5];
                            key = "spm";
                            map.put(key, value);
                        }
                        j++;
                    }
                    // The hit is sent only when both the event id and page name are non-empty;
                    // otherwise the map is built and dropped.
                    if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(pageName)) {
                        UTHitBuilders.UTHitBuilder customBuilder = new UTOriginalCustomHitBuilder(eventId, 2101,
                                pageName,
                                "", "", map);
                        customBuilder.setProperties(map);
                        UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());
                    }
                }
            }
        } catch (Exception e) {
                Map<String, String> args = new HashMap<>();
                args.put("reason", e.getMessage());
                args.put("tag", "DXLazToastEventHandler");
                com.alibaba.analytics.core.device.c_2.c("common", "1018", "DinamicX handleEvent Exception", args);

        }
    }
}
