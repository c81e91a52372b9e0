// Stands in for com.alibaba.motu.tbrest.utils.EnvUtils of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class EnvUtils {
    public EnvUtils() {
    }

    public static android.app.Application getApplication() {
        return null;
    }

    public static boolean isDebug() {
        return false;
    }
}
