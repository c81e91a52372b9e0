package com.zalnotra.msg.ui.util;

import android.content.Context;

import com.zalnotra.nav.Dragon;

/**
 * Opens the settings page where the user switches the shop's customer-engagement messages
 * (CEM subscription) on or off. The chat re-reads its subscription state when shouldRefresh is
 * set, which happens whenever the page is opened (the user may change it there).
 */
public final class CemSubscriptionNavigator {

    /** Settings page holding the notification and subscription switches. */
    static final String SETTINGS_URL = "shopapp://native.m.shop.example/settings";

    /** The chat must fetch the subscription state again (set on open and on leaving the page). */
    public static volatile boolean shouldRefresh = true;

    private CemSubscriptionNavigator() {
    }

    /**
     * A null context opens nothing and leaves shouldRefresh as it is.
     */
    public static void navigate(Context context) {
        if (context == null) {
            return;
        }
        // Set before navigating, so the chat re-reads the state on return whatever the user does
        // on the page.
        shouldRefresh = true;
        Dragon.fromUrl(context, SETTINGS_URL).start();
    }
}
