// Stand-in for the ANR canary compat module's FreeReflector: there is no hidden-API bypass here, it only says whether limits apply.
package com.alibaba.android.dingtalk.anrcanary.compat.reflection;

public class FreeReflector {
    /** Android P brought the hidden-API limits; below it reflection is free, from it on this stand-in lifts nothing. */
    public static FreeReflectionResult initFreeReflection(android.content.Context context) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P ? FreeReflectionResult.SUCCESS : FreeReflectionResult.ABOVE;
    }
}
