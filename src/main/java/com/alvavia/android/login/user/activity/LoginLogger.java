package com.alvavia.android.login.user.activity;

import android.util.Log;

/**
 * Logs a message followed by a flag, such as "loggedIn -> true", under the caller's tag.
 */
public final class LoginLogger {
    private LoginLogger() {
    }

    /**
     * The message carries its own separator, as in " -> "; the flag is appended as "true" or
     * "false".
     */
    public static void log(String message, boolean value, String tag) {
        Log.i(tag, message + value);
    }
}
