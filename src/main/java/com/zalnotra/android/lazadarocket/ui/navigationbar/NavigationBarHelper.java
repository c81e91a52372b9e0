package com.zalnotra.android.lazadarocket.ui.navigationbar;

public class NavigationBarHelper {

    public static void handleNavigationClick(com.zalnotra.android.rocket.nav.RocketNavigationHandler p0) {

    }
}
