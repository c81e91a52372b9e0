// Stand-in for the ANR canary compat module's FreeReflectionResult: the outcome of lifting the hidden-API limits, with its error code.
package com.alibaba.android.dingtalk.anrcanary.compat.reflection;

public enum FreeReflectionResult {
    /** The limits are lifted, or the platform has none. */
    SUCCESS(0),
    /** Lifting the limits failed. */
    FAIL(1),
    /** The platform is at or above the level where the limits apply and nothing was lifted. */
    ABOVE(2);

    private final int errorCode;

    FreeReflectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
