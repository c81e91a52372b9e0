/*
 * Sends a UT custom click hit with fixed event id 2101, built from pageName, eventName, spm and an
 * optional JSONObject of click params in the first four args. Fewer than four args are logged and
 * dropped. Any exception, such as a non-String in the first three slots, is reported through
 * NExpManager instead of being thrown.
 */
package com.zalnotra.android.chameleon.event;

import android.taobao.windvane.cache.CacheHeaderHelper;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class DXMRVClickEventHandler extends b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        String params = JSON.toJSONString(objects);

        try {
            String pageName;
            String eventName;
            String spm;
            JSONObject clickParams;
            if(objects.length < 4){
                AppLogger.warn("com.zalnotra.android.chameleon.event.g0", "params < 4");
                return;
            }
            pageName = (String) objects[0];
            eventName = (String) objects[1];
            spm = (String) objects[2];
            Object tempParams = objects[3];
            clickParams = null;
            // A fourth arg that is not a JSONObject, including null, is treated as no extra params
            // rather than as an error.
            if(tempParams instanceof JSONObject){
                clickParams = (JSONObject) tempParams;
            }

            int eventId = 2101;

            // 构建UT参数
            Map<String, String> utParams = new HashMap<>();

            if (clickParams != null && clickParams.size() > 0) {
                for (String key : clickParams.keySet()) {
                    // getString turns each value into text, so numbers and nested objects arrive
                    // as their string form.
                    utParams.put(key, clickParams.getString(key));
                }
            }

            // A non-blank spm overrides any "spm" key already supplied in clickParams.
            if (spm != null && spm.trim().length() > 0) {
                utParams.put("spm", spm);
            }

            CacheHeaderHelper.attachHeaders(dxRuntimeContext, utParams);

            // The fourth and fifth hit arguments are always empty strings, so all detail travels
            // in utParams.
            UTOriginalCustomHitBuilder utBuilder = new UTOriginalCustomHitBuilder(
                    pageName,
                    eventId,
                    eventName,
                    "",
                    "",
                    utParams);
            utBuilder.setProperties(utParams);

            AppLogger.warn("com.zalnotra.android.chameleon.event.g0", "send click track: pageName = "+pageName+",eventName = "+eventName+",clickParams = "+utParams);
            Map<String, String> buildParams = utBuilder.build();

            UTAnalytics.getInstance().getDefaultTracker()
                    .send(buildParams);

        } catch (Exception e) {
            HashMap<String, String> errorInfo = new HashMap<>();
            // Only the exception message is recorded under "stackTrace", and that message may be
            // null.
            errorInfo.put("stackTrace", e.getMessage());
            NExpManager.getInstance().
                    reportWithTransformer(
                            "DXMRVClickEventHandler",
                            "exception", errorInfo);
        }
    }
}
