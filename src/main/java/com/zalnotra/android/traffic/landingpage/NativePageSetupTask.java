/*
 * Runs three ordered steps for a native landing page. It creates the native view for the entry in
 * the given context, then loads url with the page type for that entry, then launches the landing
 * activity for the entry.
 */
package com.zalnotra.android.traffic.landingpage;

import android.content.Context;

import com.zalnotra.android.traffic.landingpage.nativedata.NativePageType;

final class NativePageSetupTask implements Runnable {
    final LandingPageManager manager;
    final LandingPageManager.LandingPageInfo pageInfo;
    final Context context;
    final String url;
    final NativePageType pageType;

    NativePageSetupTask(LandingPageManager manager, LandingPageManager.LandingPageInfo pageInfo, Context context, String url,
                        NativePageType pageType) {
        this.manager = manager;
        this.pageInfo = pageInfo;
        this.context = context;
        this.url = url;
        this.pageType = pageType;
    }

    @Override
    public void run() {
        manager.createNativeView(pageInfo, context);
        manager.loadNativePage(url, pageType, pageInfo);
        LandingPageManager.launchLandingActivity(manager, pageInfo);
    }
}
