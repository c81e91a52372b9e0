package com.zalnotra.android.component.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks of collections, maps and arrays, and map filling helpers. */
public final class CollectionUtils2 {

    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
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
        map.put(key, value == null ? "" : value);
    }

    /** Puts value under key only when the value is not empty. */
    public static void putIfNotEmpty(String value, Map<String, String> map, String key) {
        if (map == null || key == null || TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }
}
