/*
 * Runnable that first calls gotoHomeWhenBlocked on the given activity and then asks the manager to
 * try showing the pop layer over that same activity for the given landing-page entry.
 */
package com.zalnotra.android.traffic.landingpage;

import android.app.Activity;

final class ActivityBindTask implements Runnable {
    final LandingPageManager manager;
    final Activity activity;
    final LandingPageManager.LandingPageInfo pageInfo;

    ActivityBindTask(Activity activity, LandingPageManager.LandingPageInfo pageInfo, LandingPageManager manager) {
        this.manager = manager;
        this.activity = activity;
        this.pageInfo = pageInfo;
    }

    @Override
    public void run() {
        manager.gotoHomeWhenBlocked(activity);
        LandingPageManager.tryShowPopLayer(activity, pageInfo, manager);
    }
}
