package com.alvavia.android.payment.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the card-protection dialog has been shown to this user, so the add-card page
 * shows it only once; the flag is kept in the app's preferences.
 */
public final class ProtectionDialogHelper {

    private static final String PREFS_NAME = "arise_payment_protection";
    private static final String KEY_SHOWN = "protection_dialog_shown";

    private static volatile ProtectionDialogHelper instance;

    private final SharedPreferences preferences;

    private ProtectionDialogHelper(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ProtectionDialogHelper getInstance(Context context) {
        // Double-checked: the volatile instance is seen fully built by other threads. The context
        // of later calls is ignored.
        if (instance == null) {
            synchronized (ProtectionDialogHelper.class) {
                if (instance == null) {
                    instance = new ProtectionDialogHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean isProtectionShown() {
        return preferences.getBoolean(KEY_SHOWN, false);
    }

    public void markProtectionShown() {
        // apply writes to disk in the background, but isProtectionShown sees true at once.
        preferences.edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
