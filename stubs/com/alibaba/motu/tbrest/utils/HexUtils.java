// Stands in for com.alibaba.motu.tbrest.utils.HexUtils of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class HexUtils {
    public HexUtils() {
    }

    public static String toHexString(byte[] p0) {
        return null;
    }
}
