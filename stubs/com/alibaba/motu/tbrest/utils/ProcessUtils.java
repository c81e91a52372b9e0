// Stands in for com.alibaba.motu.tbrest.utils.ProcessUtils of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class ProcessUtils {
    public ProcessUtils() {
    }

    public static String getProcessName(android.content.Context p0) {
        return null;
    }
}
