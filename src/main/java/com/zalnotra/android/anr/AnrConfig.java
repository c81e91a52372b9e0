package com.zalnotra.android.anr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the ANR/crash switches kept in the "lzd_anr_broadcast" preferences (filled from the remote
 * config by AnrConfigListener), readable from every process.
 */
public final class AnrConfig {

    private static final String SP_NAME = "lzd_anr_broadcast";
    private static final String KEY_ENABLED = "lzd_anr_enabled";

    private AnrConfig() {
    }

    private static SharedPreferences sp(Context context) {
        // MODE_MULTI_PROCESS makes each process reread the file when it asks for the preferences,
        // so switches written elsewhere are seen.
        return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** The int switch under the key, or {@code def} when missing or unreadable. */
    public static int getInt(int def, String key, Context context) {
        // Reads through AnrSwitch, not through the preferences above.
        return AnrSwitch.getIntPref(def, key, context);
    }

    /** Same as {@link #getInt}: an int switch (for example 1 = on). */
    public static int getSwitchValue(int def, String key, Context context) {
        return getInt(def, key, context);
    }

    /** Turns the ANR handling on or off for the next starts. */
    public static void setEnabled(Context context, boolean enabled) {
        try {
            // apply takes effect in memory at once and writes the file later.
            sp(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
        } catch (Throwable ignored) {
            // Preferences unavailable: the switch keeps its value.
        }
    }

    public static boolean isEnabled(Context context) {
        try {
            // Defaults to on: a missing key and a failed read both count as enabled.
            return sp(context).getBoolean(KEY_ENABLED, true);
        } catch (Throwable e) {
            return true;
        }
    }
}
