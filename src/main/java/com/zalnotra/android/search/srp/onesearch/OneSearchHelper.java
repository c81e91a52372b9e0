package com.zalnotra.android.search.srp.onesearch;

import android.content.res.Resources;

/**
 * Sizes of the one-search bar.
 */
public final class OneSearchHelper {
    private OneSearchHelper() {
    }

    /** Height of the search bar in pixels (48dp). */
    public static int getBarHeight() {
        // Uses the system display density. For example, density 2.75 gives 48 * 2.75 = 132 px.
        return Math.round(48 * Resources.getSystem().getDisplayMetrics().density);
    }
}
