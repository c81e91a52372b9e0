/*
 * Runnable that fetches mini product page data for a landing page. run builds a MiniPDPDataRequest
 * from the URI's query parameters and runs it synchronously with the shared prefetch handler. A
 * successful body goes to the web view as a JSON string, or is stored as an object in the page's
 * mini-PDP cache when no web view was given; an error stores nothing.
 */
package com.zalnotra.android.traffic.landingpage;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.traffic.landingpage.nativedata.LPDataCacheManager;
import com.zalnotra.android.traffic.landingpage.nativedata.MiniPDPDataRequest;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Prefetches mini PDP data and delivers it to the web view if present, otherwise to the page's
 * data cache.
 */
final class MiniPdpPrefetchTask implements Runnable {
  final PrefetchHelper2 prefetcher;
  final Uri uri;
  final RocketWebView view;
  final LandingPageManager.LandingPageInfo info;

  MiniPdpPrefetchTask(Uri uri, RocketWebView webView, PrefetchHelper2 prefetchHelper2, LandingPageManager.LandingPageInfo info) {
    this.prefetcher = prefetchHelper2;
    this.uri = uri;
    this.view = webView;
    this.info = info;
  }

  @Override
  public final void run() {
    long startTime = System.currentTimeMillis();
    final HashMap args = prefetcher.parseQueryParams(uri);
    // Unlike the JFY requests, the page info is not passed to the request; it is used only to
    // reach the cache.
    MiniPDPDataRequest request = new MiniPDPDataRequest(args, "10443");
    // Runs synchronously on the calling thread.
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
        // Exactly one target gets the result: when a web view is present, the cache is left
        // untouched.
        if (webView != null) {
          webView.setMiniPDPCachedJson(jsonObject.toJSONString());
        } else {
          LPDataCacheManager cacheManager = info.getLPDataCacheManager();
          cacheManager.setMiniPdpCache(jsonObject);
        }
      }
    }, PrefetchHelper2.getPrefetchHandler()).executeSync();
  }
}
