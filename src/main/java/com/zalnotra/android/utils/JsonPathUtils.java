package com.zalnotra.android.utils;

public class JsonPathUtils {

    /** The value under the keys p2 then p3 (nested objects), as the class asked; null when a key is absent. */
    public static java.lang.Object get(com.alibaba.fastjson.JSONObject p0, java.lang.Class p1, java.lang.String p2, java.lang.String p3) {
        // A null object counts as a missing key, so callers get null instead of an exception.
        com.alibaba.fastjson.JSONObject inner = p0 == null ? null : p0.getJSONObject(p2);
        return inner == null ? null : inner.getObject(p3, p1);
    }
}
