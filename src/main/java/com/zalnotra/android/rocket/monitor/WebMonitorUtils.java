/*
 * Gates two web-view monitoring hooks on remote config values. In each value, "all" matches every
 * page, any other non-empty value is a substring the URL must contain, and an empty value turns
 * the hook off. One hook loads a collector script into the page through evaluateJavascript. The
 * other sends an analytics hit for each matching intercepted request, plus a second hit when the
 * response carries an X-ZCache-Info header. Most of each method runs inside a catch-all for
 * Exception, so failures there are dropped silently.
 */
package com.zalnotra.android.rocket.monitor;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public final class WebMonitorUtils {

  public static void injectMonitorScript(WVUCWebView view, String url) {
    try {
      // Nothing is injected unless the all-link-node monitor switch is on and a match rule is
      // configured.
      if (!RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
        return;
      }
      String js_enable = RemoteConfigSys.getInstance().getString("laz_container_monitor_config", "laz_inject_js_enable", "");
      if (TextUtils.isEmpty(js_enable)) {
        return;
      }
      view.getCurrentUrl();
      // Example: rule "/product/" matches a url containing "/product/123.html"; a null or empty
      // url matches only under "all".
      boolean enable = "all".equals(js_enable) ? true : (!TextUtils.isEmpty(js_enable) && !TextUtils.isEmpty(url)) ? url.contains(js_enable) : false;
      if (enable) {
        String js_host = RemoteConfigSys.getInstance().getString("laz_container_monitor_config", "laz_inject_js", "https://static.example/mmfe/mm-videoUploader/1.0.1/dist/collector.js");
        // The script tag is appended only if document.head exists, and its onload handler calls
        // startWebViewMonitor, so that function has to come from the loaded script.
        String js = "javascript:   (function() {        var script=document.createElement('script'); " +
                "        script.setAttribute('type','text/javascript'); " +
                "        script.setAttribute('src', '" + js_host + "');        document.head && document.head.appendChild(script);        script.onload = function() {           startWebViewMonitor();       };     }    )();";

        // The callback ignores the returned value, so evaluation is fire-and-forget.
        view.evaluateJavascript(js, new ValueCallback<String>() {
          @Override
          public final void onReceiveValue(String value) {
          }
        });
      }
    } catch (Exception e) {

    }
  }

  public static void reportZCacheHit(String url, WebResourceRequest request, WebResourceResponse response) {
    String zcache_monitor = RemoteConfigSys.getInstance().getString("laz_performace_config", "zcache_monitor", "");
    if (TextUtils.isEmpty(zcache_monitor)) {
      return;
    }
    try {
      boolean zcacheMonitorUrl = "all".equals(zcache_monitor) ? true : (!TextUtils.isEmpty(zcache_monitor) && !TextUtils.isEmpty(url)) ? url.contains(zcache_monitor) : false;
      if (zcacheMonitorUrl) {
        // This first hit goes out for every matching request, hit or miss, and carries the
        // request's own URL rather than the page url used for matching.
        Map<String, String> kvp = new UTOriginalCustomHitBuilder("web_zcache", 19999, request.getUrl().toString(), null, null, null)
                .build();
        UTAnalytics.getInstance().getDefaultTracker().send(kvp);
        if (response != null) {
          Map<String, String> headers = response.getResponseHeaders();
          // A cache hit is inferred only from a non-empty X-ZCache-Info header; a null response or
          // null header map counts as a miss and sends nothing more.
          boolean hit = headers != null && !TextUtils.isEmpty(headers.get("X-ZCache-Info"));
          if (hit) {
            headers.toString();
            Map<String, String> zcacheHit = new UTOriginalCustomHitBuilder("web_zcache", 19999, request.getUrl().toString(), "hit", null, null)
                    .build();
            UTAnalytics.getInstance().getDefaultTracker().send(zcacheHit);
          }
        }
      }
    } catch (Exception e) {
    }
  }
}
