/*
 * JavaScript bridge object. sendResource parses a JSON string into WebPerformanceData and passes
 * it to the router record manager for reporting.
 */
package com.zalnotra.android.weex;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.WebPerformanceData;

public class WebPerformanceObject {
    /**
     * Both the UC and the platform annotations are present, so either WebView engine exposes the
     * method to page script.
     */
    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void sendResource(String params) {
        // Any exception from parsing or reporting is swallowed, so bad input from the page is
        // dropped without any effect.
        try {
            WebPerformanceData data = JSON.parseObject(params,WebPerformanceData.class);
            RocketRouterRecordManager.getInstance().reportPerformance(data);
        } catch (Exception ignore) {

        }
    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void sendError(String params) {
    }
}
