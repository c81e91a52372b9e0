/*
 * isEnabled returns false for every argument, including null.
 */
package com.zalnotra.android.component.retry;

public class RetryConfig {

    public static boolean isEnabled(java.lang.String p0) {
        return false;
    }
}
