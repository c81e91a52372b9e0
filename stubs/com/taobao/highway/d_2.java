// Stands in for com.taobao.highway.d_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway;

public class d_2 {
    public d_2() {
    }

    public static boolean c(com.alibaba.fastjson.JSONObject p0, String p1) {
        return false;
    }

    public static boolean c(com.alibaba.fastjson.JSONObject p0, String p1, String p2) {
        return false;
    }

    public static boolean d(com.alibaba.fastjson.JSONObject p0, String p1) {
        return false;
    }

    public static int e(int p0, com.alibaba.fastjson.JSONObject p1, String p2) {
        return 0;
    }

    public static com.alibaba.fastjson.JSONArray f(com.alibaba.fastjson.JSONObject p0, String p1) {
        return null;
    }

    public static com.alibaba.fastjson.JSONObject g(com.alibaba.fastjson.JSONObject p0, String p1) {
        return null;
    }

    public static long h(com.alibaba.fastjson.JSONObject p0, String p1) {
        return 0L;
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

    public static String i(String p0, String p1, com.alibaba.fastjson.JSONObject p2) {
        return null;
    }
}
