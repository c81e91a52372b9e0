/*
 * Static switch for video shooting that returns true on every call.
 */
package com.zalnotra.android.videoproduction.utils;

public class VideoShootCompat {

    private VideoShootCompat() {
        // Throws so even reflective construction fails.
        throw new AssertionError("No instances.");
    }

    public static boolean videoShootingEnable() {
        return true;
    }

}
