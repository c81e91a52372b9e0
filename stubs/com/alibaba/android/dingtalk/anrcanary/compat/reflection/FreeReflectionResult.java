// Stands in for com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.compat.reflection;

public class FreeReflectionResult {
    public FreeReflectionResult() {
    }

    public static final String ABOVE = "ABOVE";
    public static final String FAIL = "FAIL";

    public Object getErrorCode() {
        return null;
    }
}
