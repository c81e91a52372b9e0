package com.zalnotra.android.traffic.landingpage;

import android.content.Context;
import android.net.Uri;

import com.zalnotra.android.traffic.landingpage.nativedata.NativePageType;

/**
 * Loads a web landing page on the main thread (LandingPageManager.loadUrlInner: the session's web
 * view, SSR or a plain load, then the landing activity once it is ready).
 */
final class LoadLandingPageTask implements Runnable {
    final LandingPageManager manager;
    final NativePageType pageType;
    final LandingPageManager.LandingPageInfo pageInfo;
    final Context context;
    final String url;
    final Uri uri;
    final boolean ssrEnabled;

    /**
     * Captures every argument, because the task runs later on the main thread, after the caller
     * returned.
     */
    LoadLandingPageTask(LandingPageManager manager, NativePageType pageType, LandingPageManager.LandingPageInfo pageInfo,
                        Context context, String url, Uri uri, boolean ssrEnabled) {
        this.manager = manager;
        this.pageType = pageType;
        this.pageInfo = pageInfo;
        this.context = context;
        this.url = url;
        this.uri = uri;
        this.ssrEnabled = ssrEnabled;
    }

    @Override
    public void run() {
        // A native page type was set up and its activity launched by routeAndLoadUrl; only a web
        // page is loaded here (launching the activity a second time would attach the page twice).
        if (pageType == null) {
            // Whether SSR or a plain load is used is decided inside loadUrlInner from ssrEnabled.
            LandingPageManager.loadUrlInner(manager, pageInfo, context, url, uri, ssrEnabled);
        }
    }
}
