/*
 * Same two steps as ActivityBindTask, but it takes one activity from the manager's entering
 * activity and the other from the page entry, and skips each step whose activity is null.
 */
package com.zalnotra.android.traffic.landingpage;

final class LandingPageBindTask implements Runnable {
    final LandingPageManager manager;
    final LandingPageManager.LandingPageInfo pageInfo;

    LandingPageBindTask(LandingPageManager manager, LandingPageManager.LandingPageInfo pageInfo) {
        this.manager = manager;
        this.pageInfo = pageInfo;
    }

    @Override
    public void run() {
        if(manager.enterActivity != null) {
            manager.gotoHomeWhenBlocked(manager.enterActivity);
        }
        if(pageInfo.getLazadaLandingPageActivity() != null) {
            LandingPageManager.tryShowPopLayer(pageInfo.getLazadaLandingPageActivity(), pageInfo, manager);
        }
    }
}
