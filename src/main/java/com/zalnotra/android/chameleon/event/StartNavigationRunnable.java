/*
 * Wraps a Dragon so ClickNavigationEventHandler can give LoginHelper a task that calls start() on
 * the navigation when run.
 */
package com.zalnotra.android.chameleon.event;

import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.Navigation;

final class StartNavigationRunnable implements Runnable {
    final Navigation navigation;

    StartNavigationRunnable(Dragon dragon) {
        this.navigation = dragon;
    }

    @Override
    public final void run() {
        this.navigation.start();
    }
}
