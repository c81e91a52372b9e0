// Stands in for com.taobao.highway.d_2 of an outside SDK.
package com.taobao.highway;

public class d_2 {
    public d_2() {
    }

    /** The object under the key; null when the object or the value is missing or not an object. */
    public static com.alibaba.fastjson.JSONObject c(com.alibaba.fastjson.JSONObject p0, String p1) {
        return g(p0, p1);
    }

    /** The object under p2 inside the object under p1; null when either is missing or not an object. */
    public static com.alibaba.fastjson.JSONObject c(com.alibaba.fastjson.JSONObject p0, String p1, String p2) {
        return g(g(p0, p1), p2);
    }

    /** The boolean under the key; false when the object or the value is missing or not a boolean. */
    public static boolean d(com.alibaba.fastjson.JSONObject p0, String p1) {
        try {
            return p0 != null && p0.getBooleanValue(p1);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The int under the key; the fallback when the object or the value is missing or not a number. */
    public static int e(int p0, com.alibaba.fastjson.JSONObject p1, String p2) {
        try {
            return p1 == null || p1.get(p2) == null ? p0 : p1.getIntValue(p2);
        } catch (RuntimeException e) {
            return p0;
        }
    }

    /** The array under the key; null when the object or the value is missing or not an array. */
    public static com.alibaba.fastjson.JSONArray f(com.alibaba.fastjson.JSONObject p0, String p1) {
        try {
            return p0 == null ? null : p0.getJSONArray(p1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The object under the key; null when the object or the value is missing or not an object. */
    public static com.alibaba.fastjson.JSONObject g(com.alibaba.fastjson.JSONObject p0, String p1) {
        try {
            return p0 == null ? null : p0.getJSONObject(p1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The long under the key; 0 when the object or the value is missing or not a number. */
    public static long h(com.alibaba.fastjson.JSONObject p0, String p1) {
        try {
            return p0 == null ? 0L : p0.getLongValue(p1);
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

    /** The value under the key p0 as text; the fallback p1 when the object or the value is missing. */
    public static String i(String p0, String p1, com.alibaba.fastjson.JSONObject p2) {
        Object value = p2 == null ? null : p2.get(p0);
        return value == null ? p1 : p2.getString(p0);
    }
}
