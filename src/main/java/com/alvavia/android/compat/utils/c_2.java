package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Short-named log calls of the launcher's ANR tasks: a() writes a log line, h() a caught
 * exception with the place where it was caught.
 */
public final class c_2 {
    private c_2() {
    }

    public static void a(String tag, String message) {
        // This logs at info level, and a null message is logged as "null".
        Log.i(tag, String.valueOf(message));
    }

    public static void h(String tag, String stage, Throwable e) {
        // This logs at error level, with the stage as the message and the stack trace of e.
        Log.e(tag, String.valueOf(stage), e);
    }
}
