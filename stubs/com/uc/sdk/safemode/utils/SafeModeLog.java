// Stands in for com.uc.sdk.safemode.utils.SafeModeLog of the UC safe-mode SDK: a (warnings), b (info) and c (errors)
// write formatted lines to android.util.Log.
package com.uc.sdk.safemode.utils;

import android.util.Log;

import java.util.Locale;

public class SafeModeLog {
    public SafeModeLog() {
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0 || msg == null) {
            return String.valueOf(msg);
        }
        try {
            return String.format(Locale.ENGLISH, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void a(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void b(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void c(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
