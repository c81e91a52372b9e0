package com.zalnotra.android.chameleon.event;

import android.os.Bundle;

import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.Navigation;

/**
 * Posted so navigation runs later on whatever thread or handler it is posted to, carrying the
 * captured Navigation and Bundle.
 */
final class NavigationRunnable implements Runnable {
    final LinkEventHandler this$0;
    final Navigation val$navigation;
    final Bundle val$bundle;

    @Override
    public final void run() {
        LinkEventHandler.startNavigation(val$navigation, val$bundle);
    }

    NavigationRunnable(LinkEventHandler this$0, Dragon val$navigation, Bundle val$bundle) {
        this.this$0 = this$0;
        this.val$navigation = val$navigation;
        this.val$bundle = val$bundle;
    }
}
