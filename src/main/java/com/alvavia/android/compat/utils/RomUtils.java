package com.alvavia.android.compat.utils;

import android.os.Build;

import java.util.Locale;

/** Tells Redmi phones apart by the model name or the build's product and device names. */
final class RomUtils {
    private RomUtils() {
    }

    static boolean matchesRedmiModel() {
        return contains(Build.MODEL);
    }

    static boolean matchesRedmiRom() {
        return contains(Build.PRODUCT) || contains(Build.DEVICE);
    }

    private static boolean contains(String value) {
        // Lowering with Locale.ROOT keeps the device's language from changing the match. A null
        // build field never matches.
        return value != null && value.toLowerCase(Locale.ROOT).contains("redmi");
    }
}
