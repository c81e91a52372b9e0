// Stand-in for Ultron's DeepCloneUtils: copies lists, maps and JSON values deeply, and other
// values through their public clone() when they have one (else keeps them).
package com.alibaba.android.ultron.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeepCloneUtils {
    private DeepCloneUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T clone(T value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return (T) ((JSONObject) value).clone();
        }
        if (value instanceof JSONArray) {
            return (T) ((JSONArray) value).clone();
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(clone(o));
            }
            return (T) copy;
        }
        if (value instanceof Map) {
            Map<Object, Object> copy = value instanceof LinkedHashMap ? new LinkedHashMap<>() : new HashMap<>();
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
                copy.put(e.getKey(), clone(e.getValue()));
            }
            return (T) copy;
        }
        if (value instanceof Cloneable) {
            try {
                Method m = value.getClass().getMethod("clone");
                return (T) m.invoke(value);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return value;
            }
        }
        return value;
    }
}
