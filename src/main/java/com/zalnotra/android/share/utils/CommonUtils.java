/*
 * Every check in this class reduces to isEmptyValue, and the two public isEmpty overloads only
 * pass their argument on to it.
 */
package com.zalnotra.android.share.utils;

/** Emptiness checks; StringHelper, ArrayUtils and ShareUtils extend it. */
public class CommonUtils {
    /**
     * Null counts as empty. Text, collections, maps and arrays count as empty when their length or
     * size is zero, and any other object is never empty, so a string of one space, length 1, is
     * not empty.
     */
    protected static boolean isEmptyValue(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof java.util.Collection) {
            return ((java.util.Collection<?>) value).isEmpty();
        }
        if (value instanceof java.util.Map) {
            return ((java.util.Map<?, ?>) value).isEmpty();
        }
        // Reflection measures arrays of any element type, primitive ones included, since an int[]
        // is not an Object[].
        if (value.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(value) == 0;
        }
        return false;
    }


    public static boolean isEmpty(java.lang.String p0) {
        return isEmptyValue(p0);
    }

    public static boolean isEmpty(java.lang.String[] p0) {
        return isEmptyValue(p0);
    }
}
