/*
 * Lazily opens one shared SharedPreferences instance for the push config file and wraps typed
 * reads and writes around it. Every accessor swallows any Throwable, so reads then return the
 * caller's default and writes are lost. NotifyIntentExtras and SafeSwitch keep their daily
 * counters, notification-group state and switch values here.
 */
package com.zalnotra.config;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;

public final class PushConfigPrefs {

    /**
     * Cached on the first getPrefs call. A change listener is attached only while this is still
     * null.
     */
    @Nullable
    private static SharedPreferences prefs;

    @NonNull
    private static SharedPreferences getPrefs() {
        if (prefs != null) {
            return prefs;
        }

        SharedPreferences pf = com.alibaba.android.newsharedpreferences.c_2.b(LazGlobal.application,
                "sp_file_name_push_config");
        // Registered once per created instance, just before caching, so later calls reuse the
        // instance without adding listeners.
        pf.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SharedPreferences",
                        "onSharedPreferenceChanged:key = " + key);
                String value = getString(key, "");
            }
        });

        prefs = pf;
        return pf;
    }

    public static void putString(String key, String value) {
        try {
            // apply updates the in-memory value at once and writes to disk asynchronously, so a
            // read right after a write sees the new value.
            getPrefs().edit().putString(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public static void putInt(String key, int value) {
        try {
            getPrefs().edit().putInt(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public static String getString(String key, String defValue) {
        String value = null;
        try {
            value = getPrefs().getString(key, defValue);
        } catch (Throwable ignored) {
        }
        return value != null ? value : defValue;
    }

    /**
     * Note the argument order: the default comes first and the key second, unlike getString.
     * getLong and putLong follow the same value-first order.
     */
    public static int getInt(int defValue, String key) {
        int value = defValue;
        try {
            value = getPrefs().getInt(key, defValue);
        } catch (Throwable ignored) {
        }
        return value;
    }

    public static void setPermissionGuideFailed(boolean value) {
        try {
            getPrefs().edit().putBoolean("permission_guide_yes_but_fail", value).apply();
        } catch (Throwable ignored) {
        }
    }

    public static boolean isPermissionGuideFailed() {
        try {
            return getPrefs().getBoolean("permission_guide_yes_but_fail", false);
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static void putLong(long value, String key) {
        try {
            getPrefs().edit().putLong(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public static long getLong(long defValue, String key) {
        long value = defValue;
        try {
            value = getPrefs().getLong(key, defValue);
        } catch (Throwable ignored) {
        }
        return value;
    }
}
