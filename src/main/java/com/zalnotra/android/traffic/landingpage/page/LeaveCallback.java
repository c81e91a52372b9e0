/*
 * Closes the hosting activity when the leave-keeper view reports a leave, and does nothing if the
 * page view holds no activity.
 */
package com.zalnotra.android.traffic.landingpage.page;

import com.zalnotra.android.traffic.landingpage.page.view.LeaveKeeperView;

final class LeaveCallback implements LeaveKeeperView.OnLeaveCallBack {
    final NativeLandingPageView view;

    LeaveCallback(NativeLandingPageView pageView) {
        view = pageView;
    }

    public final void onLeave() {
        if (view.activity != null) {
            view.activity.finish();
        }
    }
}
