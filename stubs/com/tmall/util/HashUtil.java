// Stands in for com.tmall.util.HashUtil of an outside SDK, which the first commit uses but does not hold.
package com.tmall.util;

public class HashUtil {
    public HashUtil() {
    }

    public static String hash(String p0) {
        return null;
    }
}
