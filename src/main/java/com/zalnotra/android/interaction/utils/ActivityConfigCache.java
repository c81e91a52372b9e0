package com.zalnotra.android.interaction.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.interaction.common.vo.ActivityResult;

/**
 * What the shake campaigns remember between starts: the last campaign answer, and small values
 * (how often a tip was shown, whether a session was closed) by key. Values are kept as JSON.
 */
public final class ActivityConfigCache {

    private static final String SP_NAME = "laz_interaction_activity_cache";
    private static final String KEY_ACTIVITY_RESULT = "activity_result";

    private ActivityConfigCache() {
    }

    private static SharedPreferences sp() {
        Context context = LazGlobal.application;
        // With no application context nothing is stored and get returns null.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps a value (null removes it). */
    public static void put(Object value, String key) {
        SharedPreferences sp = sp();
        // A null key does nothing.
        if (sp == null || key == null) {
            return;
        }
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            // Stored as JSON text, so get must be given a type that this JSON parses into.
            sp.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    /** The value kept under the key, as the given type, or null. */
    public static Object get(Class<?> type, String key) {
        SharedPreferences sp = sp();
        if (sp == null || key == null) {
            return null;
        }
        String json = sp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // A stored value that no longer parses as the type reads as null instead of failing
            // the caller.
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(ActivityResult result) {
        put(result, KEY_ACTIVITY_RESULT);
    }

    public static ActivityResult load() {
        // The cast holds because get parses into ActivityResult.class.
        return (ActivityResult) get(ActivityResult.class, KEY_ACTIVITY_RESULT);
    }
}
