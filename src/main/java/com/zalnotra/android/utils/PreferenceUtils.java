package com.zalnotra.android.utils;

public class PreferenceUtils {

    /** Saves a SharedPreferences.Editor's changes in the background. */
    public static void apply(java.lang.Object p0) {
        // Anything that is not an Editor, null included, is ignored.
        if (p0 instanceof android.content.SharedPreferences.Editor) {
            ((android.content.SharedPreferences.Editor) p0).apply();
        }
    }
}
