package com.zalnotra.android.traffic.landingpage;

import android.app.Activity;

/**
 * Shows the landing page's pop layer once, whichever comes first: the page's first screen drawn
 * (PopLayerDrawCallback) or the timeout (PopLayerTimeoutTask).
 */
final class PopLayerShowAction implements Runnable {
    private final Activity activity;
    private final LandingPageManager.LandingPageInfo pageInfo;
    private final LandingPageManager manager;
    /**
     * A plain field, so the once-guard holds only while both triggers run on the same thread.
     */
    private boolean done;

    PopLayerShowAction(Activity activity, LandingPageManager.LandingPageInfo pageInfo, LandingPageManager manager) {
        this.activity = activity;
        this.pageInfo = pageInfo;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        // Set before showing, so a second trigger, even one reached from inside tryShowPopLayer,
        // returns.
        done = true;
        LandingPageManager.tryShowPopLayer(activity, pageInfo, manager);
    }
}
