package com.zalnotra.android.chameleon.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/** Request parameter helpers of the Chameleon dialogs. */
public class ParamUtils {

    /**
     * The parameters with each value as text: strings as they are, other values as their JSON
     * text (for APIs that take every parameter as a string).
     */
    public static Map<String, String> toJsonParams(Map<String, Object> params) {
        // Always a new map, empty for null params and never null.
        Map<String, String> result = new java.util.HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Null stays null and strings are not quoted; 5 becomes "5", and a list [1,2]
                // becomes "[1,2]".
                result.put(entry.getKey(), value == null || value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
        return result;
    }

    /** The parameters as the request's data text (a JSON object, values kept as they are). */
    public static String toDataString(Map<String, Object> params) {
        return toJsonString(params);
    }

    /** The parameters as a JSON object text (the request body of a template's API call). */
    public static String toJsonString(Map<String, Object> params) {
        // A null map gives "{}", the same text as an empty map.
        return params == null ? "{}" : JSON.toJSONString(params);
    }
}
