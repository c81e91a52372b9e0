package com.zalnotra.android.utils;

public class o_2 {

    /** Saves a SharedPreferences.Editor's changes in the background. */
    public static void b(java.lang.Object p0) {
        // Same as PreferenceUtils.apply: anything but an Editor is ignored.
        PreferenceUtils.apply(p0);
    }
}
