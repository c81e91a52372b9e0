package com.alvavia.android.preference.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;

/**
 * Local state of the preference onboarding, in the app's shared preferences: the cached
 * preference list (JSON) and how many times each preference was shown. Once the user saves
 * preferences the cached list is dropped, so the next check fetches the new state.
 */
public final class PreferenceUtils {
    private static final String FILE = "arise_preference";
    private static final String KEY_CACHE = "preference_cache_data";
    /**
     * Joined with the preference id, e.g. "preference_show_count_42".
     */
    private static final String KEY_SHOW_COUNT = "preference_show_count_";
    private static final String KEY_SAVED = "preference_saved";

    private PreferenceUtils() {
    }

    /**
     * Before the application is set, reads return null or 0 and writes do nothing.
     */
    private static SharedPreferences prefs() {
        Context context = LazGlobal.application;
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getCachedPreferenceData() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_CACHE, null);
    }

    public static void saveCachedPreferenceData(String data) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Writes through apply() without waiting; a null data removes the cached list.
            prefs.edit().putString(KEY_CACHE, data).apply();
        }
    }

    /** How many times the preference was shown; 0 for an unknown or empty id. */
    public static int getPreferenceShowCount(String preferenceId) {
        SharedPreferences prefs = prefs();
        if (prefs == null || TextUtils.isEmpty(preferenceId)) {
            return 0;
        }
        return prefs.getInt(KEY_SHOW_COUNT + preferenceId, 0);
    }

    /**
     * Same as getPreferenceShowCount.
     */
    public static int getShowCount(String preferenceId) {
        return getPreferenceShowCount(preferenceId);
    }

    /** Counts one more showing of the preference. */
    public static void onPreferenceShown(String preferenceId) {
        SharedPreferences prefs = prefs();
        if (prefs == null || TextUtils.isEmpty(preferenceId)) {
            return;
        }
        // Read and written back as one more, e.g. 2 becomes 3.
        int count = prefs.getInt(KEY_SHOW_COUNT + preferenceId, 0);
        prefs.edit().putInt(KEY_SHOW_COUNT + preferenceId, count + 1).apply();
    }

    /** The user saved preferences: remembers it and drops the cached list. */
    public static void onPreferenceSaved() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // One edit, so the saved flag and the cache removal are written together.
            prefs.edit().putBoolean(KEY_SAVED, true).remove(KEY_CACHE).apply();
        }
    }
}
