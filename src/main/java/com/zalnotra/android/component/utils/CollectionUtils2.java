package com.zalnotra.android.component.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks of collections, maps and arrays, and map filling helpers. */
public final class CollectionUtils2 {

    private CollectionUtils2() {
    }

    /** True for null, an empty collection, map, array or character sequence. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Only length 0 counts as empty; a string of spaces is not empty here.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        // Reflection is used so that primitive arrays such as int[] are covered too.
        if (value.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(value) == 0;
        }
        // Any other object, for example an Integer, counts as not empty.
        return false;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * This overload behaves exactly like isListEmpty, despite the array name.
     */
    public static boolean isArrayEmpty(Collection<?> array) {
        return array == null || array.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** Puts value under key when the map is there (a null value is put as an empty string). */
    public static void putValue(String value, Map<String, String> map, String key) {
        if (map == null || key == null) {
            return;
        }
        // A null value becomes "", so the key is always present once map and key are non-null.
        map.put(key, value == null ? "" : value);
    }

    /** Puts value under key only when the value is not empty. */
    public static void putIfNotEmpty(String value, Map<String, String> map, String key) {
        // Unlike putValue, a null or empty value leaves any existing entry for the key untouched.
        if (map == null || key == null || TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }
}
