// Stands in for com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflector of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.compat.reflection;

public class FreeReflector {
    public FreeReflector() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult initFreeReflection(android.content.Context p0) {
        return null;
    }
}
