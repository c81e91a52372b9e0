package com.zalnotra.android.splash.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.common.LazGlobal;

/**
 * What the splash screen remembers between starts: the last splash shown, when the materials were
 * last synced, the window in which a splash may show, and the app instance that last started.
 */
public final class SplashPrefHelper {

    private static final String SP_NAME = "laz_splash_pref";
    private static final String KEY_LAST_SHOW_ID = "last_show_splash_id";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_AVAILABLE_START = "available_start";
    private static final String KEY_AVAILABLE_END = "available_end";
    private static final String KEY_LAST_APP_CODE = "last_app_code";

    private SplashPrefHelper() {
    }

    private static SharedPreferences sp() {
        Context context = LazGlobal.application;
        // Until the application is set, every read returns its default and every write is dropped.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getLastShowSplashId() {
        SharedPreferences sp = sp();
        return sp == null ? null : sp.getString(KEY_LAST_SHOW_ID, null);
    }

    public static void setLastShowSplashId(String materialId) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply saves in the background, but the value can be read in this process right away.
            sp.edit().putString(KEY_LAST_SHOW_ID, materialId).apply();
        }
    }

    public static long getLastSyncTime() {
        SharedPreferences sp = sp();
        // 0 when no sync time was ever saved.
        return sp == null ? 0L : sp.getLong(KEY_LAST_SYNC_TIME, 0L);
    }

    public static void setLastSyncTime(long time) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
        }
    }

    /** The window {start, end} in which a local splash may show, or null when none is known. */
    public static long[] getAvailableTime() {
        SharedPreferences sp = sp();
        // Both keys are required; only one of them counts as no window.
        if (sp == null || !sp.contains(KEY_AVAILABLE_START) || !sp.contains(KEY_AVAILABLE_END)) {
            return null;
        }
        // The defaults are never used here, since both keys exist.
        return new long[]{sp.getLong(KEY_AVAILABLE_START, 0L), sp.getLong(KEY_AVAILABLE_END, 0L)};
    }

    /** Keeps the window {start, end}; null forgets it. */
    public static void setAvailableTime(long[] availableTime) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        // An array shorter than two is treated like null, and the window is forgotten.
        if (availableTime == null || availableTime.length < 2) {
            sp.edit().remove(KEY_AVAILABLE_START).remove(KEY_AVAILABLE_END).apply();
        } else {
            // Both values go in one edit, so they are saved together.
            sp.edit().putLong(KEY_AVAILABLE_START, availableTime[0])
                    .putLong(KEY_AVAILABLE_END, availableTime[1]).apply();
        }
    }

    public static int getLastAppCode() {
        SharedPreferences sp = sp();
        // 0 is returned both when nothing was saved and when 0 was saved.
        return sp == null ? 0 : sp.getInt(KEY_LAST_APP_CODE, 0);
    }

    /** Keeps the identity of the app instance that last started (to tell a restart of the process). */
    public static void setLastAppCode(int appCode) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(KEY_LAST_APP_CODE, appCode).apply();
        }
    }
}
