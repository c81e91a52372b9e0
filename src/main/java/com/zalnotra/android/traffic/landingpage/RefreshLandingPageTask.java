/*
 * Runnable whose only step is asking the given manager to show its loading view.
 */
package com.zalnotra.android.traffic.landingpage;

final class RefreshLandingPageTask implements Runnable {
    final LandingPageManager manager;

    RefreshLandingPageTask(LandingPageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LandingPageManager.showLoadingView(manager);
    }
}
