package com.zalnotra.aios.base.utils;

public class ParamsUtils {

    public static java.util.Map parseToMap(java.lang.String p0) {
        return null;
    }
}
