// Stands in for com.taobao.message.opensdk.util.ExifUtils of the message SDK.
package com.taobao.message.opensdk.util;

public class ExifUtils {
    public ExifUtils() {
    }

    public static int readDegree(String p0) {
        return 0;
    }
}
