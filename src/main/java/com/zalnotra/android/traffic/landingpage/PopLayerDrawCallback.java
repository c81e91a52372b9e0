package com.zalnotra.android.traffic.landingpage;

import android.view.View;

import com.zalnotra.android.rocket.util.WebViewFirstScreenDrawDetector;

/** Shows the pop layer once the landing page's web view has drawn its first screen. */
final class PopLayerDrawCallback implements WebViewFirstScreenDrawDetector.FirstScreenDrawCallback {
    private final PopLayerShowAction showAction;
    private final LandingPageManager.LandingPageInfo pageInfo;

    PopLayerDrawCallback(PopLayerShowAction showAction, LandingPageManager.LandingPageInfo pageInfo) {
        this.showAction = showAction;
        this.pageInfo = pageInfo;
    }

    @Override
    public void onFirstScreenDraw(View view, long drawCostTime) {
        // drawCostTime is not used. The show action returns at once if the timeout already showed
        // the pop layer.
        showAction.run();
    }

    @Override
    public void onScanComplete() {
    }
}
