/*
 * Bridges UC core readiness to view creation: whatever status arrives, including a failure or
 * timeout, it logs the status and message and then builds the pre-render view.
 */
package com.zalnotra.android.rocket.performance;

import com.zalnotra.android.rocket.UCCoreInitManager;

final class UCCoreReadyCallback implements UCCoreInitManager.StatusCallback {
    final PreRenderHelper helper;
    final String url;

    UCCoreReadyCallback(PreRenderHelper helper, String url) {
        this.helper = helper;
        this.url = url;
    }

    @Override
    public final void onStatusChanged(UCCoreInitManager.UCCoreStatus status, int result, String msg) {
        com.ali.ha.fulltrace.c_2.p("PreRenderHelper", "createFlashWebViewInner after uc core ready " + status + " msg:" + msg);
        this.helper.createFlashWebView(this.url);
    }
}
