/*
 * Reads one typed value from a fastjson object. The default is returned when the object is null,
 * the key is missing or null, the conversion throws, or the conversion yields null.
 */
package com.taobao.android.abilitykit.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public final class JsonValueUtils {
    public static <T> T getOrDefault(@NonNull Class<T> cls, @Nullable JSONObject json, @NonNull String key, @Nullable T defaultValue) {
        T value = null;
        if (json == null || json.get(key) == null) {
            return defaultValue;
        }
        try {
            value = (T) (String.class == cls ? json.getString(key) : json.getObject(key, cls));
        } catch (Exception unused) {
        }
        return value != null ? value : defaultValue;
    }
}
