/*
 * Calls getSafeInsetLeft on the given display cutout and returns nothing.
 */
package com.zalnotra.android.compat.notch;

import android.view.DisplayCutout;

public final class NotchLeftInsetProbe {
    public static void readSafeInsetLeft(DisplayCutout cutout) {
        cutout.getSafeInsetLeft();
    }
}
