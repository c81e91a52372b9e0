/*
 * Declares an empty interface nesting an empty blur callback interface.
 */
package com.zalnotra.android.rocket.pha.core.utils;

public interface BlurUtil {
    interface BlurCallback {
    }
}
