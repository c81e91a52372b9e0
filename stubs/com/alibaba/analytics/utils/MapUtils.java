// Stand-in for the analytics SDK's MapUtils.
package com.alibaba.analytics.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /** Each value as text (String.valueOf); null keys and values are dropped. */
    public static Map<String, String> convertObjectMapToStringMap(Map<String, ?> map) {
        if (map == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                result.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return result;
    }
}
