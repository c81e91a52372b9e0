/*
 * Static per-Context string parameters. putParam stores values in a map per Context, getParam
 * reads them with "0" as the default, and clearContext drops a Context's map. Entries stay until
 * clearContext is called.
 */
package com.zalnotra.android.chameleon.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ContextParamCache {

    private static HashMap contextParams = new HashMap();

    public static String getParam(Context context, String key) {
        Map map = (Map) contextParams.get(context);
        if (map == null) {
            return "0";
        }
        // A stored null or empty value also reads as "0".
        return !TextUtils.isEmpty((CharSequence) map.get(key)) ? (String) map.get(key) : "0";
    }

    public static void clearContext(Context context) {
        try {
            if (contextParams.containsKey(context)) {
                contextParams.remove(context);
            }
        } catch (Exception e) {
        }
    }

    public static void putParam(Context context, String key, String value) {
        Map map = (Map) contextParams.get(context);
        if (map == null) {
            map = new HashMap();
        }
        map.put(key, value);
        // Put back every time so that a newly created map gets registered.
        contextParams.put(context, map);
    }
}
