/*
 * Adds aliases to CommonUtils: every is-empty method here defers to isEmptyValue, so isBlank
 * treats a string of spaces as not empty. isEqual and isSameClass are plain string equality.
 */
package com.zalnotra.android.share.utils;

public class ShareUtils extends CommonUtils {
    public static boolean isNullOrEmpty(java.lang.String p0) {
        return isEmptyValue(p0);
    }

    public static boolean isBlank(java.lang.String p0) {
        return isEmptyValue(p0);
    }

    public static boolean isEmpty(java.lang.Object p0) {
        return isEmptyValue(p0);
    }

    public static boolean isEmptyList(java.util.List p0) {
        return isEmptyValue(p0);
    }

    public static boolean isEmptyText(java.lang.String p0) {
        return isEmptyValue(p0);
    }

    public static boolean isEqual(java.lang.String p0, java.lang.String p1) {
        // Objects.equals counts two nulls as equal and a null and a non-null as unequal, without
        // throwing.
        return java.util.Objects.equals(p0, p1);
    }

    public static boolean isListEmpty(java.util.List p0) {
        return isEmptyValue(p0);
    }

    public static boolean isSameClass(java.lang.String p0, java.lang.String p1) {
        return java.util.Objects.equals(p0, p1);
    }
}
