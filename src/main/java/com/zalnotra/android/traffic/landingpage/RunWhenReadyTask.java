/*
 * Runs the wrapped task only when LandingPageManager.sLoadPending is false, and releases the
 * landing-page session in either case.
 */
package com.zalnotra.android.traffic.landingpage;

import com.zalnotra.android.weex.landingpage.LandingPageSession;

final class RunWhenReadyTask implements Runnable {
    final Runnable task;

    RunWhenReadyTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!LandingPageManager.sLoadPending) {
            task.run();
        }
        LandingPageSession.getInstance().release();
    }
}
