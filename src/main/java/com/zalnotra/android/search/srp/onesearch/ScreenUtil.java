package com.zalnotra.android.search.srp.onesearch;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen helpers of the search pages.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** Height of the system navigation bar in pixels (0 when the system has none). */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // The dimen is looked up by name. An id of 0 means the platform defines no such resource.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
