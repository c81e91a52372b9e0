package com.zalnotra.aios.base.utils;

public class AbTestHelper {

    public static java.lang.String getStringValue(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }
}
