// Stand-in for the analytics SDK's Base64: the flags are android.util.Base64's.
package com.alibaba.analytics.utils;

public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
