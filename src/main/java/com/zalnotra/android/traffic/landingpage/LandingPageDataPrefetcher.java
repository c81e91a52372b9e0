/*
 * Single shared entry point that queues the three landing-page prefetch tasks on PrefetchHelper2's
 * prefetch handler. Each method returns as soon as its task is posted, and the task later blocks
 * that handler's thread while its request runs.
 */
package com.zalnotra.android.traffic.landingpage;

import android.net.Uri;

import com.zalnotra.android.rocket.webview.RocketWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Prefetches a landing page's data while the page opens, each request on the PrefetchHandler
 * thread (the requests run synchronously): "just for you" data, the trigger item's mini product
 * page, and the orange-configured JFY data. Results go to the page's web view, else to its data
 * cache.
 */
public final class LandingPageDataPrefetcher {

    private static final LandingPageDataPrefetcher INSTANCE = new LandingPageDataPrefetcher();

    private LandingPageDataPrefetcher() {
    }

    public static LandingPageDataPrefetcher getInstance() {
        return INSTANCE;
    }

    public void prefetchData(Uri uri, RocketWebView webView, LandingPageManager.LandingPageInfo info) {
        PrefetchHelper2.getPrefetchHandler().post(
                new JfyPrefetchTask(uri, webView, PrefetchHelper2.getInstance(), info));
    }

    /** The mini product page of the link's trigger_item. */
    public void prefetchForwardBackData(Uri uri, RocketWebView webView, LandingPageManager.LandingPageInfo info) {
        PrefetchHelper2.getPrefetchHandler().post(
                new MiniPdpPrefetchTask(uri, webView, PrefetchHelper2.getInstance(), info));
    }

    public void prefetchJFYData(Uri uri, Map<String, String> extraArgs, LandingPageManager.LandingPageInfo info,
                                RocketWebView webView) {
        // extraArgs is copied before posting, so later changes by the caller do not reach the
        // task; a null map throws here, in the HashMap constructor.
        PrefetchHelper2.getPrefetchHandler().post(new OrangeJfyPrefetchTask(PrefetchHelper2.getInstance(),
                uri, new HashMap<>(extraArgs), info, webView));
    }
}
