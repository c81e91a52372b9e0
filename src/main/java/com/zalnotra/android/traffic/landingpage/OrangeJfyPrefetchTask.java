/*
 * Runnable that fetches JFY data configured with extra arguments. run merges the URI's query
 * parameters with extraArgs, records extraArgs on the page info, and executes a
 * JustForYouDataRequest synchronously with the shared prefetch handler. Success hands the JSON
 * string to the web view or, with no web view, the object to the orange cache slot; an error
 * stores nothing.
 */
package com.zalnotra.android.traffic.landingpage;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.traffic.landingpage.nativedata.JustForYouDataRequest;
import com.zalnotra.android.traffic.landingpage.nativedata.LPDataCacheManager;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Like the plain JFY prefetch, but merges extra arguments into the query and stores the result in
 * the separate orange cache slot.
 */
final class OrangeJfyPrefetchTask implements Runnable {
  final PrefetchHelper2 prefetcher;
  final Uri uri;
  /**
   * When the task is built by LandingPageDataPrefetcher, this map is its own copy of the caller's
   * map.
   */
  final Map extraArgs;
  final LandingPageManager.LandingPageInfo info;
  final RocketWebView view;

  OrangeJfyPrefetchTask(PrefetchHelper2 prefetchHelper2, Uri uri, HashMap extraArgs, LandingPageManager.LandingPageInfo info, RocketWebView webView) {
    this.prefetcher = prefetchHelper2;
    this.uri = uri;
    this.extraArgs = extraArgs;
    this.info = info;
    this.view = webView;
  }

  @Override
  public final void run() {
    long startTime = System.currentTimeMillis();
    final HashMap args = prefetcher.parseQueryParams(uri);
    // Extra arguments override query parameters with the same key, because putAll runs after
    // parsing.
    args.putAll(this.extraArgs);
    // The extra arguments are recorded on the info so later pages can reuse them.
    info.setOrangeJFYExtraArgs(this.extraArgs);
    // No app id is passed here, unlike the plain JFY prefetch, which passes "10442".
    JustForYouDataRequest request = new JustForYouDataRequest(args, info, null, 0);
    new MtopRequestExecutor(request, new LazAbsRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String s) {
        String.valueOf(mtopResponse);
        System.currentTimeMillis();
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
        System.currentTimeMillis();
        String.valueOf(jsonObject);
        final RocketWebView webView = view;
        if (webView != null) {
          // With a web view, the result goes through the same setJFYCachedJson as the plain JFY
          // prefetch; only the cache path differs.
          webView.setJFYCachedJson(jsonObject.toJSONString());
        } else {
          LPDataCacheManager cacheManager = info.getLPDataCacheManager();
          // Uses the orange slot, so this result does not overwrite the plain JFY cache.
          cacheManager.setOrangeJFYCache(jsonObject);
        }
      }
    }, PrefetchHelper2.getPrefetchHandler()).executeSync();
  }
}
