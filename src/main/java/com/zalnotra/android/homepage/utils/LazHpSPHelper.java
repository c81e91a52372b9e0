/*
 * A lazily created singleton, built under double-checked locking on a volatile field, reads and
 * writes string and integer values through the application context held in LazGlobal. Each call
 * looks the preferences file up anew, so while no application context is set, setters do nothing
 * and getters return the given default.
 */
package com.zalnotra.android.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.common.LazGlobal;

/**
 * The home page's small persistent values (guide flags, coupon counters, the main API info), kept
 * in one shared-preferences file.
 */
public final class LazHpSPHelper {

    private static final String SP_NAME = "laz_homepage_common";
    private static final String KEY_MAIN_MTOP_INFO = "homepage_main_mtop_info";

    private static volatile LazHpSPHelper instance;

    private LazHpSPHelper() {
    }

    public static LazHpSPHelper getInstance() {
        if (instance == null) {
            synchronized (LazHpSPHelper.class) {
                if (instance == null) {
                    instance = new LazHpSPHelper();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp() {
        Context context = LazGlobal.application;
        // Null while LazGlobal has no application, which makes every accessor fall back.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setCommonKeyValue(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null && key != null) {
            // apply() saves to disk in the background; later reads in this process see the new
            // value at once.
            sp.edit().putString(key, value).apply();
        }
    }

    public String getCommonValueByKey(String key, String defaultValue) {
        SharedPreferences sp = sp();
        if (sp == null || key == null) {
            return defaultValue;
        }
        // A value stored under this key with another type makes getString throw
        // ClassCastException, answered with the default.
        try {
            return sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void setCommonInteger(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null && key != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public int getCommonInteger(String key, int defaultValue) {
        SharedPreferences sp = sp();
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            return sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** The main API info ("api#version#appId") that the server last sent, or null. */
    public String getHomepageMainMtopInfo() {
        // Null when the value was never stored or has another type.
        return getCommonValueByKey(KEY_MAIN_MTOP_INFO, null);
    }
}
