// Stands in for com.taobao.highway.d_2 of an outside SDK.
package com.taobao.highway;

public class d_2 {
    public d_2() {
    }

    /** The object under the key; null when the object or the value is missing or not an object. */
    public static com.alibaba.fastjson.JSONObject c(com.alibaba.fastjson.JSONObject object, String key) {
        return g(object, key);
    }

    /** The object under innerKey inside the object under outerKey; null when either is missing or not an object. */
    public static com.alibaba.fastjson.JSONObject c(com.alibaba.fastjson.JSONObject object, String outerKey, String innerKey) {
        return g(g(object, outerKey), innerKey);
    }

    /** The boolean under the key; false when the object or the value is missing or not a boolean. */
    public static boolean d(com.alibaba.fastjson.JSONObject object, String key) {
        try {
            return object != null && object.getBooleanValue(key);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The int under the key; the fallback when the object or the value is missing or not a number. */
    public static int e(int fallback, com.alibaba.fastjson.JSONObject object, String key) {
        try {
            return object == null || object.get(key) == null ? fallback : object.getIntValue(key);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The array under the key; null when the object or the value is missing or not an array. */
    public static com.alibaba.fastjson.JSONArray f(com.alibaba.fastjson.JSONObject object, String key) {
        try {
            return object == null ? null : object.getJSONArray(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The object under the key; null when the object or the value is missing or not an object. */
    public static com.alibaba.fastjson.JSONObject g(com.alibaba.fastjson.JSONObject object, String key) {
        try {
            return object == null ? null : object.getJSONObject(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The long under the key; 0 when the object or the value is missing or not a number. */
    public static long h(com.alibaba.fastjson.JSONObject object, String key) {
        try {
            return object == null ? 0L : object.getLongValue(key);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /**
     * Copies the entries of a JSON object text into the map, values as strings (nulls skipped); text
     * that is empty or not a JSON object adds nothing.
     */
    public static void k(String json, java.util.Map<String, String> target) {
        if (json == null || json.isEmpty() || target == null) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(json);
            if (object == null) {
                return;
            }
            for (java.util.Map.Entry<String, Object> entry : object.entrySet()) {
                if (entry.getValue() != null) {
                    target.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** The value under the key as text; the fallback when the object or the value is missing. */
    public static String i(String key, String fallback, com.alibaba.fastjson.JSONObject object) {
        Object value = object == null ? null : object.get(key);
        return value == null ? fallback : object.getString(key);
    }
}
