/*
 * Runnable that triggers the page view's primary action through pageEvents, doing nothing when no
 * pageEvents listener is set.
 */
package com.zalnotra.android.traffic.landingpage.page;

final class PageCallbackRunnable implements Runnable {
    final NativeLandingPageView view;

    PageCallbackRunnable(NativeLandingPageView pageView) {
        view = pageView;
    }

    public final void run() {
        if (view.pageEvents != null)
            view.pageEvents.onPrimaryAction();
    }
}
