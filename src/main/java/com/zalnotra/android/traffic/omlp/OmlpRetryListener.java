/*
 * On retry, calls the page engine's onCreate again with the extras stored in that same engine's
 * lifecycle, so the page is rebuilt from inputs the engine already holds.
 */
package com.zalnotra.android.traffic.omlp;

import com.zalnotra.android.component.retry.RetryLayoutView;

public final class OmlpRetryListener implements RetryLayoutView.RetryListener{

    public final OmlpSilkRoadPageView pageView;

    public OmlpRetryListener(OmlpSilkRoadPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onRetry() {
        OmlpSilkRoadPageView pageView = this.pageView;
        pageView.getSilkRoadEngine().onCreate(pageView.getSilkRoadEngine().getLifeCycle().getExtras());
    }
}
