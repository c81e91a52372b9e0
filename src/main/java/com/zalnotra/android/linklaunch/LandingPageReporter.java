package com.zalnotra.android.linklaunch;

import android.app.Activity;
import android.content.Intent;

/**
 * Ends the link-launch tracking of a page: once the user has left the landing page, the page's
 * intent no longer carries the link's id, so later reports are not counted for the link.
 */
public final class LandingPageReporter {

    private LandingPageReporter() {
    }

    public static void clearLinkEventId(Activity activity) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Later reads of this activity's intent no longer carry the link id.
            intent.removeExtra(LinkLaunchManager.EXTRA_EVENT_ID);
        }
    }
}
