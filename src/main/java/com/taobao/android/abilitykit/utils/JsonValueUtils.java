package com.taobao.android.abilitykit.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public final class JsonValueUtils {
    /**
     * Returns the default when the object is null, the key is missing or null, or the conversion
     * throws or yields null.
     */
    public static <T> T getOrDefault(@NonNull Class<T> cls, @Nullable JSONObject jSONObject, @NonNull String str, @Nullable T t) {
        T t2 = null;
        if (jSONObject == null || jSONObject.get(str) == null) {
            return t;
        }
        try {
            // Strings use getString so that non-string values are converted to text rather than
            // failing the cast.
            t2 = (T) (String.class == cls ? jSONObject.getString(str) : jSONObject.getObject(str, cls));
        } catch (Exception unused) {
        }
        return t2 != null ? t2 : t;
    }
}
