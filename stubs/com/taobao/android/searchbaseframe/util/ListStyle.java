// Stands in for com.taobao.android.searchbaseframe.util.ListStyle of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.util;

public class ListStyle {
    public ListStyle() {
    }

    public static Object fromString(String p0) {
        return null;
    }

    public android.util.Printer getValue() {
        return null;
    }
}
