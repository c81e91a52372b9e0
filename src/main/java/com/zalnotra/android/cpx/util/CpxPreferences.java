/*
 * Wraps the private "cpx_sp" SharedPreferences file. Each call looks up the file through the
 * context, and most getters and setters swallow any Throwable, returning -1, 0 or "" as defaults.
 * Writes go through SpUtils.commitSafely.
 */
package com.zalnotra.android.cpx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.utils.SpUtils;

public final class CpxPreferences {
    private Context context;

    /**
     * Looked up on every call instead of cached, so the instance holds only the context.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("cpx_sp", Context.MODE_PRIVATE);
    }

    public CpxPreferences(Context context) {
        this.context = context;
    }

    public final long getFirstLauncherTime() {
        try {
            return getPrefs().getLong("firstlauncher", -1);
        } catch (Throwable e) {
            return -1;
        }
    }

    public final void setFirstLauncherTime(long timeStamp) {
        // Write-once: a value is stored only while the current one is missing (-1) or not
        // positive, so the first recorded launch time stays.
        if (getFirstLauncherTime() <= 0) {
            try {
                SpUtils.commitSafely(getPrefs().edit().putLong("firstlauncher", timeStamp));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Uses the key "cpsClickInfo", which is separate from the "iCpsClickInfo" key used by the icps
     * upload task.
     */
    public final String getClickInfo() {
        return getPrefs().getString("cpsClickInfo", "");
    }

    public final int getInt4(String key) {
        try {
            return getPrefs().getInt(key, 0);
        } catch (Throwable e) {
            return 0;
        }
    }

    public final void putInt2(String key, int value) {
        try {
            SpUtils.commitSafely(getPrefs().edit().putInt(key, value));
        } catch (Throwable e) {
        }
    }

    public final void putString2(String key, String idat) {
        try {
            SpUtils.commitSafely(getPrefs().edit().putString(key, idat));
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike putString2, nothing is caught here or in saveClickInfo, so a failure reaches the
     * caller.
     */
    public final void putStringStrict(String key, String idat) {
        SpUtils.commitSafely(getPrefs().edit().putString(key, idat));
    }

    public final String getString4(String key) {
        try {
            return getPrefs().getString(key, "");
        } catch (Throwable e) {
            return "";
        }
    }

    public final void saveClickInfo(String taoClickId) {
        SpUtils.commitSafely(getPrefs().edit().putString("cpsClickInfo", taoClickId));
    }
}
