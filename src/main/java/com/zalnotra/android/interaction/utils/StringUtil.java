package com.zalnotra.android.interaction.utils;

/**
 * String checks of the interaction module.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence value) {
        // True only for null or zero length. A blank "  " is not empty.
        return value == null || value.length() == 0;
    }

    /** Whether both are equal (two nulls are equal). */
    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
