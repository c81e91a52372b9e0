/*
 * Static accessors for three preference stores used by push messaging. A common store comes from
 * SharedPreferencesFactory and is cached on first use. An xfw store and a remote-config store are
 * opened through Context.getSharedPreferences in private mode on each call. Every read falls back
 * to a default (0, the caller's default or an empty string) when anything throws. Every write
 * swallows failures and persists with apply.
 */
package com.zalnotra.controller.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.alibaba.android.newsharedpreferences.SharedPreferencesFactory;
import com.zalnotra.android.common.LazGlobal;

public final class PushSharedPrefs {
    @Nullable
    private static SharedPreferences cachedPrefs;

    public static int getCommonInt(String key) {
        try {
            SharedPreferences preferences = cachedPrefs;
            if (preferences == null) {
                preferences = SharedPreferencesFactory.getSharedPreferences(LazGlobal.application, "laz_msg_middleware_common_sp");
                // Each later change to this store is passed to PreferenceChangeLogger.
                preferences.registerOnSharedPreferenceChangeListener(new PreferenceChangeLogger());
                cachedPrefs = preferences;
            }
        
            // A missing key and any failure both read as 0, so callers cannot tell an unset value
            // from a stored zero.
            return preferences.getInt(key, 0);
        } catch (Throwable throwable) {
            return 0;
        }
    }

    public static void putCommonInt(String key, int value) {
        try {
            SharedPreferences preferences = cachedPrefs;
            if (preferences == null) {
                preferences = SharedPreferencesFactory.getSharedPreferences(LazGlobal.application, "laz_msg_middleware_common_sp");
                preferences.registerOnSharedPreferenceChangeListener(new PreferenceChangeLogger());
                cachedPrefs = preferences;
            }

            // apply updates the in-memory values at once and writes to disk in the background, so
            // a following read already sees the new value.
            preferences.edit().putInt(key, value).apply();
        } catch (Throwable throwable) {
        }
    }

    public static String getRemoteConfigSwitch() {
        String remoteConfigSwitch = "";
        try {
            SharedPreferences sp = getPrefs("laz_push_remote_config_sp");
            // An unset switch and a failure both return an empty string.
            remoteConfigSwitch = sp.getString("switch", "");
            return remoteConfigSwitch;
        } catch (Throwable throwable) {
            return remoteConfigSwitch;
        }

    }

    private static SharedPreferences getPrefs(String name) {
        return LazGlobal.application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getXfwBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            SharedPreferences sp = getPrefs("laz_msg_middleware_xfw_sp");
            value = sp.getBoolean(key, defaultValue);
            return value;
        } catch (Throwable throwable) {
            return value;
        }
    }

    public static int getXfwInt(String key) {
        int value = 0;
        try {
            SharedPreferences sp = getPrefs("laz_msg_middleware_xfw_sp");
            value = sp.getInt(key, 0);
            return value;
        } catch (Throwable throwable) {
            return value;
        }
    }

    public static long getXfwLong(String key) {
        long valule = 0L;
        try {
            SharedPreferences sp = getPrefs("laz_msg_middleware_xfw_sp");
            valule = sp.getLong(key, 0L);
            return valule;
        } catch (Throwable throwable) {
            return valule;
        }
    }

    /**
     * After removal, getXfwInt returns 0 for the consecutive-cancel count.
     */
    public static void removeContinueCancelCount() {
        try {
            SharedPreferences sp = getPrefs("laz_msg_middleware_xfw_sp");
            sp.edit().remove("push_xfw_user_continue_cancel_count").apply();
        } catch (Throwable throwable) {
        }
    }

    public static void setRemoteConfigSwitch(String value) {
        try {
            SharedPreferences sp = getPrefs("laz_push_remote_config_sp");
            sp.edit().putString("switch", value).apply();
        } catch (Throwable throwable) {
        }
    }

    public static void putXfwBoolean(String key, boolean value) {
        try {
            SharedPreferences sp = getPrefs("laz_msg_middleware_xfw_sp");
            sp.edit().putBoolean(key, value).apply();
        } catch (Throwable throwable) {
        }
    }

    /**
     * The value comes before the key here and in putXfwLong, the reverse of putXfwBoolean.
     */
    public static void putXfwInt(int value, String key) {
        try {
            SharedPreferences sp = getPrefs("laz_msg_middleware_xfw_sp");
            sp.edit().putInt(key, value).apply();
        } catch (Throwable throwable) {
        }
    }

    public static void putXfwLong(long value, String key) {
        try {
            SharedPreferences sp = getPrefs("laz_msg_middleware_xfw_sp");
            sp.edit().putLong(key, value).apply();
        } catch (Throwable throwable) {
        }
    }
}
