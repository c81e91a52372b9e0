// Stands in for com.taobao.message.opensdk.util.OpenSdkUtils of the message SDK.
package com.taobao.message.opensdk.util;

public class OpenSdkUtils {
    public OpenSdkUtils() {
    }

    public static boolean isBlocked() {
        return false;
    }
}
