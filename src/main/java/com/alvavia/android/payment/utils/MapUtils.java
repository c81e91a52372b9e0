package com.alvavia.android.payment.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Map helpers of the payment network layer.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * The map as the JSON text of a request's data; with skipNulls, entries with a null value are
     * left out. A null map gives "{}".
     */
    public static String toDataString(Map<String, Object> map, boolean skipNulls) {
        JSONObject data = new JSONObject();
        if (map != null) {
            // Entries are copied into a new object; the caller's map is not changed.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Without skipNulls every entry is copied, null values included.
                if (entry.getValue() != null || !skipNulls) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return data.toJSONString();
    }
}
