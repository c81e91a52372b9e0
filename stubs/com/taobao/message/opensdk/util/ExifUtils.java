// Stands in for com.taobao.message.opensdk.util.ExifUtils of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.util;

public class ExifUtils {
    public ExifUtils() {
    }

    public static int readDegree(String p0) {
        return 0;
    }
}
