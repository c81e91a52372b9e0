// Stand-in for Weex's value readers (com.taobao.weex.utils.j_2): m() as a string, c() as a boolean.
package com.taobao.weex.utils;

public final class j_2 {
    private j_2() {
    }

    public static String m(Object value, String defaultValue) {
        return WXUtils.getString(value, defaultValue);
    }

    public static Boolean c(Object value, Boolean defaultValue) {
        return WXUtils.getBoolean(value, defaultValue);
    }
}
