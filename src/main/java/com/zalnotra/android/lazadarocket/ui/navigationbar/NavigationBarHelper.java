package com.zalnotra.android.lazadarocket.ui.navigationbar;

/** Hands a toolbar navigation (back) tap to the page's navigation handler, as the landing pages do. */
public class NavigationBarHelper {

    public static void handleNavigationClick(com.zalnotra.android.rocket.nav.RocketNavigationHandler p0) {
        // The handler is passed on as given, with no null check here.
        com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils.handleNavigation(p0);
    }
}
