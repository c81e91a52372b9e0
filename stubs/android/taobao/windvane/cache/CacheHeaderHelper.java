// Stand-in for the project's helper imported as android.taobao.windvane.cache.CacheHeaderHelper:
// sends a DX user-track event (the same as g_2.b).
package android.taobao.windvane.cache;

import android.util.Log;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class CacheHeaderHelper {
    private CacheHeaderHelper() {
    }

    public static void attachHeaders(Object dxRuntimeContext, Map<String, ?> params) {
        Map<String, String> hit = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null) {
                    hit.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } catch (Throwable t) {
            Log.w("CacheHeaderHelper", "track failed: " + t);
        }
    }
}
