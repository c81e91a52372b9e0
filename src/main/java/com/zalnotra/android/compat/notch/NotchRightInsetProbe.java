/*
 * Calls getSafeInsetRight on the given display cutout and returns nothing.
 */
package com.zalnotra.android.compat.notch;

import android.view.DisplayCutout;

public final class NotchRightInsetProbe {
    public static void readSafeInsetRight(DisplayCutout cutout) {
        cutout.getSafeInsetRight();
    }
}
