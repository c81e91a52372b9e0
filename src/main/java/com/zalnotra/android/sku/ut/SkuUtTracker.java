/*
 * Sends analytics hits through the UTAnalytics default tracker, each carrying caller key-values
 * and an spm property. The custom hit sets spm only when one is given; the spm hit always sets it.
 */
package com.zalnotra.android.sku.ut;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class SkuUtTracker {
    public static void sendCustomHit(String eventId, String pageApi, String pageSpm, Map kvMaps) {
        // kvMaps goes into the builder constructor and is then set again as properties; an empty
        // or null pageSpm leaves spm unset.
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(eventId, 2101, pageApi, "", "", kvMaps);
        hitBuilder.setProperties(kvMaps);

        if (!TextUtils.isEmpty(pageSpm)) {
            hitBuilder.setProperty("spm", pageSpm);
        }

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void sendSpmHit(String pageName, String pageAPi, String pageSpm, HashMap kvMaps) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, pageAPi, "", "", null);
        // The base hit map is built first and kvMaps is merged over it, so caller keys replace
        // builder keys.
        Map<String, String> params = builder.build();
        if (kvMaps != null) {
            params.putAll(kvMaps);
        }
        // spm is put last, so it replaces any spm in kvMaps; unlike sendCustomHit, it is not
        // checked for emptiness.
        params.put("spm", pageSpm);
        UTAnalytics.getInstance().getDefaultTracker().send(params);
    }
}
