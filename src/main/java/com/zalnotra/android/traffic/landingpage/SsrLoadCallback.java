/*
 * Receives a server-side rendered HTML result for a landing URL and loads it into the entry's web
 * view. On empty HTML, timeout or error it falls back to loading the plain URL. Both paths skip
 * the load when the entry has no web view.
 */
package com.zalnotra.android.traffic.landingpage;

import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.nav.extra.rocket.SSRHtmlData;
import com.zalnotra.nav.extra.rocket.SSRManager;

final class SsrLoadCallback implements SSRManager.SSRCallback {
    final String url;
    final LandingPageManager.LandingPageInfo pageInfo;
    final long requestTime;

    @Override
    public void onSuccess(SSRHtmlData data) {
        String html = data.getSSRHtmlData();
        if (TextUtils.isEmpty(html)){
            fallbackToUrl();
        } else {
            boolean fromCache = data.isHitCache();
            if (pageInfo.getRocketWebView() != null && url != null && html != null) {
                try {
                    // The base URL marks the page as server-rendered. For a request time of 1500,
                    // p?a=1 becomes p?a=1&use_ssr=true&uprproxy_time=1500, with
                    // ssr_html_from_cache=true added on a cache hit.
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    builder.appendQueryParameter("use_ssr", "true");
                    builder.appendQueryParameter("uprproxy_time", String.valueOf(requestTime));
                    if (fromCache) {
                        builder.appendQueryParameter("ssr_html_from_cache", "true");
                    }
                    String baseUrl = builder.build().toString();
                    pageInfo.getRocketWebView().loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
                } catch (Exception e) {
                    MrvLogger.reportException("trafficx", "LandingPageManager.loadWithSSR", e);
                }
            }
        }
    }

    @Override
    public void onTimeout() {
        fallbackToUrl();

    }

    @Override
    public void onError() {
        fallbackToUrl();
    }

    private void fallbackToUrl() {
        if(pageInfo.getRocketWebView() != null) {
            pageInfo.getRocketWebView().loadUrl(url);
        }
    }

    SsrLoadCallback(String url, LandingPageManager.LandingPageInfo pageInfo, long requestTime) {
        this.url = url;
        this.pageInfo = pageInfo;
        this.requestTime = requestTime;
    }
}
