package com.zalnotra.aios.base.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/** Encodes tracking parameters for URLs and reads them back; makes ids. */
public final class ParamsEncoder {
    private ParamsEncoder() {
    }

    /** The parameter string URL-encoded (null stays null). */
    public static String encode(String params) {
        // Example: {"a":1} becomes %7B%22a%22%3A1%7D.
        return params == null ? null : Uri.encode(params);
    }

    /**
     * A URL parameter holding a JSON object, read back as a map of strings (empty when there is
     * none; {"params": text} when the text is not a JSON object).
     */
    public static java.util.Map<String, String> decode(String encoded) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        String raw = Uri.decode(encoded);
        try {
            // JSON null values stay as null entries. If the decoded text fails to parse, the map
            // holds only "params".
            JSONObject obj = JSON.parseObject(raw);
            if (obj != null) {
                for (java.util.Map.Entry<String, Object> e : obj.entrySet()) {
                    map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } catch (RuntimeException e) {
            map.put("params", raw);
        }
        return map;
    }

    /** A new random id. */
    public static String defaultId() {
        // 32 hex characters with no dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
