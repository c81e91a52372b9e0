/*
 * Stores push settings in a private SharedPreferences file kept apart from PushConfigPrefs: a
 * generic string pair plus the FCM delayed-init timeout. Every accessor swallows any Throwable, so
 * a failed write is lost silently and a failed read falls back to the caller's or the built-in
 * default.
 */
package com.zalnotra.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.common.LazGlobal;

public final class MsgPushPrefs {
    public static void putString(String key, String value) {
        try {
            getSp().edit().putString(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public static String getString(String key, String defValue) {
        String value = null;
        try {
            value = getSp().getString(key, defValue);
        } catch (Throwable ignored) {
        }
        // Also covers a read that throws, where value stays null.
        return value != null ? value : defValue;
    }

    public static int getFcmDelayInitTimeoutSec() {
        // Defaults to 60 when the key is unset or when the read throws.
        int value = 60;
        try {
            value = getSp().getInt(KEY_FCM_DELAY_INIT_TIMEOUT_SEC, 60);
        } catch (Throwable ignored) {
        }
        return value;
    }

    public static void setFcmDelayInitTimeoutSec(int value) {
        try {
            getSp().edit().putInt(KEY_FCM_DELAY_INIT_TIMEOUT_SEC, value).apply();
        } catch (Throwable ignored) {
        }
    }

    private static final String MSG_NAME = "laz_msg_push_sp_file";

    private static final String KEY_FCM_DELAY_INIT_TIMEOUT_SEC = "sp_key_fcm_delay_init_timeout_sec";

    private static SharedPreferences getSp() {
        return LazGlobal.application.getSharedPreferences(MSG_NAME, Context.MODE_PRIVATE);
    }
}
