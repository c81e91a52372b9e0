/*
 * Forwards landing-page readiness: it marks the landing page ready in ApmPageMonitor, then ends
 * the owning StartupProcedure's APM listener with a true result.
 */
package com.zalnotra.android.launcher.procedure;

import com.zalnotra.android.apm.ApmPageMonitor;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;

final class LandingPageFinishCallback implements LandingPageManager.LandingPageCallback {
    final StartupProcedure owner;

    LandingPageFinishCallback(StartupProcedure startupProcedure) {
        this.owner = startupProcedure;
    }

    @Override // com.zalnotra.android.traffic.landingpage.LandingPageManager.LandingPageCallback
    public final void onReady() {
        ApmPageMonitor.getInstance().onLandingPageReady();
        this.owner.apmListener.onFinish(true);
    }
}
