/*
 * Runnable that fetches "just for you" data for one landing page. run turns the page URI's query
 * into request arguments and builds a JustForYouDataRequest with the page info. It executes the
 * request synchronously through MtopRequestExecutor with the shared prefetch handler. On success
 * the JSON goes as a string to the web view captured at construction or, when that is null, as an
 * object to the page info's data cache; on error nothing is stored.
 */
package com.zalnotra.android.traffic.landingpage;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.traffic.landingpage.nativedata.JustForYouDataRequest;
import com.zalnotra.android.traffic.landingpage.nativedata.LPDataCacheManager;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Prefetches "just for you" data for a landing page and hands it to the web view if one exists,
 * otherwise to the page's data cache.
 */
final class JfyPrefetchTask implements Runnable {
  final PrefetchHelper2 prefetcher;
  final Uri uri;
  final LandingPageManager.LandingPageInfo info;
  /**
   * Fixed at construction and may be null; a web view attached to the page later is not seen by
   * this task.
   */
  final RocketWebView view;

  JfyPrefetchTask(Uri uri, RocketWebView webView, PrefetchHelper2 prefetchHelper2, LandingPageManager.LandingPageInfo info) {
    this.prefetcher = prefetchHelper2;
    this.uri = uri;
    this.info = info;
    this.view = webView;
  }

  @Override
  public final void run() {
    long startTime = System.currentTimeMillis();
    // The request arguments are exactly the URI's query parameters; this task adds none of its
    // own.
    final HashMap args = prefetcher.parseQueryParams(uri);
    JustForYouDataRequest request = new JustForYouDataRequest(args, info, "10442", 0);
    // executeSync blocks the calling thread until the request finishes, so run this off the main
    // thread.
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
        // With no web view yet, the result is kept in the cache for whoever reads it later.
        if (webView != null) {
          webView.setJFYCachedJson(jsonObject.toJSONString());
        } else {
          LPDataCacheManager cacheManager = info.getLPDataCacheManager();
          cacheManager.setJFYCache(jsonObject);
        }
      }
    }, PrefetchHelper2.getPrefetchHandler()).executeSync();
  }
}
