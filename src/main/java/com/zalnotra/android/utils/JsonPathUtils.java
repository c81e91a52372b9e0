package com.zalnotra.android.utils;

public class JsonPathUtils {

    public static java.lang.Object get(com.alibaba.fastjson.JSONObject p0, java.lang.Class p1, java.lang.String p2, java.lang.String p3) {
        return null;
    }
}
