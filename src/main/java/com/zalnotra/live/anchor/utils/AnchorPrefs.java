package com.zalnotra.live.anchor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live module's stored preferences: among them the stream quality ("code level") the viewer
 * chose by hand.
 */
public final class AnchorPrefs {

    private static final String SP_NAME = "laz_live_anchor_prefs";
    private static final String KEY_MANUAL_CODE_LEVEL = "KEY_LIVE_MANUAL_CODE_LEVEL";
    /** Stored when no level was chosen by hand. */
    public static final int NO_LEVEL = -1000;

    private AnchorPrefs() {
    }

    public static SharedPreferences getPrefs(Context context) {
        // The application context avoids holding an activity, and every caller shares the same
        // file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The level the viewer chose by hand, or {@link #NO_LEVEL}. */
    public static int getCodeLevel(Context context) {
        return getPrefs(context).getInt(KEY_MANUAL_CODE_LEVEL, NO_LEVEL);
    }

    /** Keeps the level chosen by hand ({@link #NO_LEVEL} forgets it). */
    public static void saveCodeLevel(int level, Context context) {
        // apply writes to disk later, but getCodeLevel sees the new value at once.
        getPrefs(context).edit().putInt(KEY_MANUAL_CODE_LEVEL, level).apply();
    }
}
