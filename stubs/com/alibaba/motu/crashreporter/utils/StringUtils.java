// Stand-in for the Motu crash reporter's string helper (com.alibaba.motu.crashreporter.utils.StringUtils).
package com.alibaba.motu.crashreporter.utils;

public class StringUtils {
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
