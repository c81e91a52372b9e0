package com.zalnotra.android.homepage.core;

import android.content.Context;

import com.zalnotra.android.common.LazGlobal;

/**
 * The context the home page's helpers use when they have none of their own: the application's.
 */
public final class HomepageContext {

    private HomepageContext() {
    }

    /**
     * Never an activity, so a helper can keep it without holding a page alive.
     */
    public static Context get() {
        return LazGlobal.application;
    }
}
