package com.zalnotra.android.chameleon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;

/**
 * Chameleon's persisted values, kept by service, data key and id (in the app's preferences,
 * as JSON). A read gives the stored value in the type of the default given, or the default when
 * there is none. A first read of getConfig stores its default (so it returns the first value
 * ever seen, e.g. a first-time stamp).
 */
public final class OrangeConfigHelper {
    private static final String PREFS = "cml_persistence_data";

    private OrangeConfigHelper() {
    }

    private static SharedPreferences prefs() {
        Context app = LazGlobal.application;
        // Without an application, every read gives the default and every write is dropped.
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String service, String dataKey, String id) {
        // Parts are joined with ".", so "a.b" + "c" and "a" + "b.c" name the same entry.
        return service + "." + dataKey + "." + id;
    }

    public static void writePersistenceData(Object value, String service, String dataKey, String id) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        String k = key(service, dataKey, id);
        // Null removes the entry, so a later read returns the caller's default.
        if (value == null) {
            sp.edit().remove(k).apply();
        } else {
            // Stored as JSON text so getValue can restore numbers, booleans and objects.
            sp.edit().putString(k, JSON.toJSONString(value)).apply();
        }
    }

    public static void setConfigValue(Object value, String service, String dataKey, String id) {
        writePersistenceData(value, service, dataKey, id);
    }

    /** The stored value, converted to the type of the default; the default when none. */
    public static Object getValue(Object defaultValue, String service, String dataKey, String id) {
        SharedPreferences sp = prefs();
        String raw = sp == null ? null : sp.getString(key(service, dataKey, id), null);
        if (raw == null) {
            return defaultValue;
        }
        try {
            Object parsed = JSON.parse(raw);
            if (defaultValue instanceof Boolean) {
                // Text other than "true" (in any case) reads as false.
                return parsed instanceof Boolean ? parsed : Boolean.valueOf(String.valueOf(parsed));
            }
            if (defaultValue instanceof Long) {
                return parsed instanceof Number ? ((Number) parsed).longValue() : Long.valueOf(String.valueOf(parsed));
            }
            if (defaultValue instanceof Integer) {
                return parsed instanceof Number ? ((Number) parsed).intValue() : Integer.valueOf(String.valueOf(parsed));
            }
            if (defaultValue instanceof String) {
                return String.valueOf(parsed);
            }
            return parsed;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The stored value; on the first read the default is stored and returned. */
    public static Object getConfig(Object defaultValue, String service, String dataKey, String id) {
        SharedPreferences sp = prefs();
        // A null default is never stored, so the read falls through to getValue.
        if (sp != null && !sp.contains(key(service, dataKey, id)) && defaultValue != null) {
            writePersistenceData(defaultValue, service, dataKey, id);
            return defaultValue;
        }
        return getValue(defaultValue, service, dataKey, id);
    }
}
