package com.alvavia.android.login.user.activity;

import android.util.Log;

/**
 * Logs a message followed by a boolean result, such as "onFinish：true", under the caller's tag.
 */
public final class BooleanLogger {
    private BooleanLogger() {
    }

    /**
     * The message carries its own separator; the flag is appended as "true" or "false".
     */
    public static void log(String message, boolean value, String tag) {
        Log.i(tag, message + value);
    }
}
