package com.zalnotra.aios.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters passed as a JSON object in one link parameter (e.g. utParams={"k":"v"}).
 */
public class ParamsUtils {

    /** The object's entries as text; null when the value is empty or not a JSON object. */
    public static Map parseToMap(String value) {
        // Empty input gives null, not an empty map, so callers must check for null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(value);
            if (json == null) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                // A nested object or array is stored as its JSON text.
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            return map;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
