/*
 * Exposed to pages as "myObj". It takes JSON performance reports from the page and passes them to
 * the router record manager and the all-link monitor. Error reports are accepted but ignored.
 */
package com.zalnotra.android.rocket.performance;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.WebPerformanceData;

// WebView 页面性能监控注入类
public class WebPerformanceObject {

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void sendError(String parmas) {

    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void sendResource(String resourceData) {
        // Malformed JSON or a failure in either monitor is swallowed, so a bad report never throws
        // back into the page's JavaScript call.
        try {
            WebPerformanceData data = JSON.parseObject(resourceData,
                    WebPerformanceData.class);
            RocketRouterRecordManager.getInstance().reportPerformance(data);
            RocketAllLinkNodeMonitor.getInstance().handlePerformanceData(data);
        } catch (Exception e) {

        }
    }

}
