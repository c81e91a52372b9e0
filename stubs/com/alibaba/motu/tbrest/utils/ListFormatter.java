// Stands in for com.alibaba.motu.tbrest.utils.ListFormatter of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class ListFormatter {
    public ListFormatter() {
    }

    public static Object format(java.util.List p0) {
        return null;
    }
}
