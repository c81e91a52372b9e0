/*
 * Registers an exposure tag on the card's native view with the UT tracker. Arguments 1 and 2 give
 * the tag's spm and scm. Optional arguments 3–7 fill the UT argument map: spm, scm, trackInfo, a
 * JSON string whose keys are merged in, and a string handed to d_2.k together with the map. The
 * map then goes through g_2.b before setExposureTag, and any exception is reported with code 1018
 * instead of tagging.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class ExposureTrackEventHandler extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            // At least three arguments are required, and args[0] is never read.
            if (args.length < 3) {
                return;
            }

            String url = null;
            String spm = (String) args[1];
            String scm = (String) args[2];
            Map<String, String> utArgs = new HashMap<>();
            // Looping from 3 up to args.length visits only the trailing arguments actually passed.
            // With five arguments only cases 3 and 4 run, and indexes past 7 fall to default.
            for (int i = 3; i < args.length; i++) {
                switch (i) {
                    case 3:
                        // Null entries are skipped, so the key is left out of the map rather than
                        // mapped to null.
                        if (args[3] != null) {
                            utArgs.put("spm", (String) args[3]);
                        }
                        break;
                    case 4:
                        if (args[4] != null) {
                            utArgs.put("scm", (String) args[4]);
                        }
                        break;
                    case 5:
                        if (args[5] != null) {
                            utArgs.put("trackInfo", (String) args[5]);
                        }
                        break;
                    case 6:
                        if (args[6] != null) {
                            url = args[6].toString();
                        }
                        if (TextUtils.isEmpty(url)) {
                            break;
                        }
                        // These keys are written after spm, scm and trackInfo, so they override
                        // them. For example, {"spm":"a.b"} replaces the spm from args[3]. Text
                        // that is not valid JSON throws, and the catch reports it, so no tag is
                        // set.
                        JSONObject json = JSON.parseObject(url);
                        for (String key : json.keySet()) {
                            utArgs.put(key, json.getString(key));
                        }
                        break;
                    case 7:
                        if (args[7] != null) {
                            com.taobao.highway.d_2.k((String) args[7], utArgs);
                        }
                        break;
                    default:
                        break;

                }
            }
            // The same map object is then handed to setExposureTag.
            android.taobao.windvane.cache.g_2.b(dxRuntimeContext, utArgs);
            UTAnalytics.getInstance().getDefaultTracker()
                    .setExposureTag(dxRuntimeContext.getNativeView(), spm, scm, utArgs);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("com.zalnotra.android.chameleon.event.p", "prepare usertrack event: " + e);
            Map<String, String> params = new HashMap<>();
            // reason may be null when the exception has no message.
            params.put("reason", e.getMessage());
            params.put("tag", "com.zalnotra.android.chameleon.event.p");
            com.alibaba.analytics.core.device.c_2.c("common", "1018", "DinamicX handleEvent Exception", params);
        }
    }
}
