package com.zalnotra.android.utils;

import com.alibaba.fastjson.JSONObject;

public class JsonValueUtils {

    /**
     * The value at the key path in the object (each key but the last names a nested object),
     * converted to the type; null when the object, a step or the value is missing.
     */
    public static <T> T getValue(JSONObject json, Class<T> type, String[] path) {
        if (json == null || path == null || path.length == 0) {
            return null;
        }
        JSONObject current = json;
        // Every key but the last must name a nested object; path {"a","b","c"} walks a, then b,
        // then reads c.
        for (int i = 0; i < path.length - 1; i++) {
            current = current.getJSONObject(path[i]);
            if (current == null) {
                return null;
            }
        }
        return current.getObject(path[path.length - 1], type);
    }
}
