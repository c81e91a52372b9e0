/*
 * Runnable that holds a navigation target and a bundle and, when run, passes both to
 * LinkEventHandler.startNavigation, so navigation can happen later on whatever thread runs it.
 */
package com.zalnotra.android.chameleon.event;

import android.os.Bundle;

import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.Navigation;

final class NavigationRunnable implements Runnable {
    final LinkEventHandler handler;
    final Navigation navigation;
    final Bundle bundle;

    @Override
    public final void run() {
        LinkEventHandler.startNavigation(navigation, bundle);
    }

    NavigationRunnable(LinkEventHandler handler, Dragon navigation, Bundle bundle) {
        this.handler = handler;
        this.navigation = navigation;
        this.bundle = bundle;
    }
}
