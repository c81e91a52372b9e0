/*
 * Process-wide string-keyed Typeface map, shared through one static instance.
 */
package com.taobao.android.dinamicx.view.richtext;

import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public final class TypefaceCache {

    private static TypefaceCache INSTANCE = new TypefaceCache();
    private ConcurrentHashMap<String, Typeface> cache = new ConcurrentHashMap<>();

    public static TypefaceCache getInstance(){
        return INSTANCE;
    }

    /**
     * Returns the cached typeface for the key if present; otherwise stores and returns the given
     * one. Null keys or values throw.
     */
    public final Typeface getOrPut(String key, Typeface typeface) {
        Typeface value = cache.get(key);
        if (value == null) {
            cache.put(key, typeface);
        } else {
            typeface = value;
        }
        return typeface;
    }
}
