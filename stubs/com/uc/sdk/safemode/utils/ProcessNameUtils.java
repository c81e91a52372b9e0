// Stands in for com.uc.sdk.safemode.utils.ProcessNameUtils of an outside SDK, which the first commit uses but does not hold.
package com.uc.sdk.safemode.utils;

public class ProcessNameUtils {
    public ProcessNameUtils() {
    }

    public static String getProcessName(android.content.Context p0) {
        return null;
    }
}
