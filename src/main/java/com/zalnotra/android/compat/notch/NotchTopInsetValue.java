/*
 * Returns the cutout's top safe inset, which the insets listener stores as notch height.
 */
package com.zalnotra.android.compat.notch;

import android.view.DisplayCutout;

public final class NotchTopInsetValue {
    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }
}
