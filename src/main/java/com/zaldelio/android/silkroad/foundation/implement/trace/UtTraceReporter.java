/*
 * Sends analytics hits through the UT default tracker and builds spm strings. Both send methods
 * create a params map when given null, put the spm into it and wrap it in a
 * UTOriginalCustomHitBuilder. Page hits use event code 2101 and tracking hits use 2201. A map
 * passed in by the caller is modified, since the spm entry is added to it directly.
 */
package com.zaldelio.android.silkroad.foundation.implement.trace;

import com.alibaba.fastjson.JSON;
import com.zaldelio.android.silkroad.foundation.protocol.trace.TraceService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class UtTraceReporter implements TraceService
{
    @Override
    public final void sendPageHit(String pageName, String eventId, String spm, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Replaces any spm entry the caller already put in the map.
        params.put("spm", spm);

        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 2101, eventId, null, null, params);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        try {
            JSON.toJSONString(params);
        } catch (final Exception ex) {
            // ignore
        }
    }

    @Override
    public final void sendTrackingHit(String pageName, String eventId, String spm, HashMap params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("spm", spm);

        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 2201, eventId, null, null, params);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        try {
            JSON.toJSONString(params);
        } catch (final Exception ex) {
            // ignore
        }
    }

    @Override
    public final String buildSpm(String pageName, String xpath) {
        // With pageName "home" and xpath "banner" this yields a2a4p.home.tile_a2c.banner; a null
        // or empty pageName returns just a2a4p, and the xpath is then ignored.
        String spm = "a2a4p";
        if (pageName != null && !pageName.isEmpty()) {
            spm = spm + "." + pageName + "." + "tile_a2c";
            if (xpath != null && !xpath.isEmpty()) {
                spm = spm + "." + xpath;
            }
        }
        return spm;
    }
}
