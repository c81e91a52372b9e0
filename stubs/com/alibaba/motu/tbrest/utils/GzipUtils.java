// Stands in for com.alibaba.motu.tbrest.utils.GzipUtils of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class GzipUtils {
    public GzipUtils() {
    }

    public static byte[] gzipCompress(byte[] p0) {
        return null;
    }
}
