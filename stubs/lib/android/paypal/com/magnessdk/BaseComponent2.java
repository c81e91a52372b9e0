// Stand-in for the fraud-signal SDK's component base (lib.android.paypal.com.magnessdk.BaseComponent2): a
// process-wide cache of unsent payload arrays by key; appendPayload merges a new batch into the cached one
// (and empties the cache for that key).
package lib.android.paypal.com.magnessdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BaseComponent2 {
    private static final Map<String, JSONArray> CACHE = new HashMap<>();

    public static synchronized boolean hasCachedPayload(String key) {
        JSONArray a = CACHE.get(key);
        return a != null && a.length() > 0;
    }

    public static synchronized void cachePayload(String key, JSONArray payload) {
        if (payload == null) {
            return;
        }
        JSONArray a = CACHE.get(key);
        if (a == null) {
            CACHE.put(key, payload);
        } else {
            for (int i = 0; i < payload.length(); i++) {
                a.put(payload.opt(i));
            }
        }
    }

    public static synchronized JSONObject appendPayload(String pairingId, JSONArray batch, String key) throws JSONException {
        JSONArray merged = new JSONArray();
        JSONArray cached = CACHE.remove(key);
        if (cached != null) {
            for (int i = 0; i < cached.length(); i++) {
                merged.put(cached.opt(i));
            }
        }
        if (batch != null) {
            for (int i = 0; i < batch.length(); i++) {
                merged.put(batch.opt(i));
            }
        }
        return new JSONObject().put("pairing_id", pairingId).put(key, merged);
    }
}
