package com.zalnotra.android.chameleon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Template values kept across app runs (e.g. the last value a template wrote for a key), in the
 * app's preferences file "cml_param_storage" (file name chosen here).
 */
public class ParamStorage {

    private static final String PREFS = "cml_param_storage";

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so the same file opens whichever context the caller
        // passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The value kept for key, null when none (or without a context). */
    public static String getParam(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return prefs(context).getString(key, null);
    }

    /** Keeps value for key (null removes it). */
    public static void putParam(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        if (value == null) {
            // apply writes in the background, but a read right after already sees the change in
            // memory.
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}
