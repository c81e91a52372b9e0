// Stands in for com.taobao.highway.HighwayUtils of an outside SDK.
package com.taobao.highway;

public class HighwayUtils {
    public HighwayUtils() {
    }

    public static String concat(String p0, String p1) {
        return null;
    }
}
