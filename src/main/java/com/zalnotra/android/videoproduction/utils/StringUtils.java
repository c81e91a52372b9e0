/*
 * Compares strings for equality while tolerating null: two nulls are equal, and null never equals
 * a non-null string.
 */
package com.zalnotra.android.videoproduction.utils;

public class StringUtils {
    private StringUtils() {
        throw new AssertionError("No instances.");
    }

    public static final boolean safeEqualsTo(String a, String b) {
        return a != null ? a.equals(b) : b == null;
    }
}
