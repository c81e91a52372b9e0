/*
 * Reads and writes typed values in one private SharedPreferences file, whitelabel_prefs, which is
 * opened through ContextProvider.INSTANCE on every call. Each put or remove creates a fresh Editor
 * holding a single change and hands it to SpUtils.commitSafely, except putIntForce, which calls
 * commit() directly. Getters return the given default when the key is absent.
 */
package com.zalnotra.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalnotra.android.utils.SpUtils;

public class SharedPrefHelper {

    private static SharedPreferences getPrefs() {
        return ContextProvider.INSTANCE.getSharedPreferences("whitelabel_prefs", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    /**
     * If a key was stored under a different type, the getter throws ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }


    /**
     * defaultValue may be null, in which case a missing key yields null.
     */
    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        Editor e = getPrefs().edit();
        e.putBoolean(key, value);
        SpUtils.commitSafely(e);
    }

    public static void putInt(String key, int value) {
        Editor e = getPrefs().edit();
        e.putInt(key, value);
        SpUtils.commitSafely(e);
    }

    /**
     * Writes synchronously with commit().
     */
    @Deprecated
    public static void putIntForce(String key, int value) {
        Editor e = getPrefs().edit();
        e.putInt(key, value);
        e.commit();
    }

    public static void putLong(String key, long value) {
        Editor e = getPrefs().edit();
        e.putLong(key, value);
        SpUtils.commitSafely(e);
    }

    public static void putString(String key, String value) {
        Editor e = getPrefs().edit();
        e.putString(key, value);
        SpUtils.commitSafely(e);
    }

    /**
     * Removing a key that is absent leaves the stored values unchanged.
     */
    public static void remove(String key) {
        Editor e = getPrefs().edit();
        e.remove(key);
        SpUtils.commitSafely(e);
    }
}
