package com.zalnotra.live.utils;

import android.content.res.Resources;

/**
 * Converts dp sizes of the live pages to pixels with the screen's density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        // The 0.5 rounds to the nearest pixel. At density 2.75, 10dp is 27.5 + 0.5, so 28px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
