// Stands in for com.tmall.util.ProcessChecker of an outside SDK, which the first commit uses but does not hold.
package com.tmall.util;

public class ProcessChecker {
    public ProcessChecker() {
    }

    public static boolean isMainProcess(android.content.Context p0) {
        return false;
    }
}
