/*
 * Builds and sends one analytics record for a JS bridge call made while a web view is in the
 * background, and is meant to run off the calling thread. The record always holds the action and
 * the web view's preRender or preHot state. For a toUT2 action it also parses the JSON payload for
 * the page URL and its path, the function id and type, and the raw payload. The record goes to the
 * report_backstage form under laz_web_container.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.TraceLogger;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.rocket.webview.RocketWebView;

final class BackstageReportTask implements Runnable {
    final String action;
    final IWVWebView webview;
    final String paramsJson;

    @Override
    public final void run() {
        try {
            TraceLogger.log("LazadaWVUserTrack", "触发后台上报了 action=" + action);
            ReportParams params = new ReportParams();
            params.set("action", action);
            // If both flags are set, the preHot check below runs second and overwrites preRender.
            if (((RocketWebView)webview).isPreRender()) {
                params.set("webview_type", "preRender");
            }
            if (((RocketWebView)webview).isPreHot()) {
                params.set("webview_type", "preHot");
            }
            if ("toUT2".equalsIgnoreCase(action)) {
                // A null or malformed payload throws here and falls into the catch below, so
                // nothing is reported for that call.
                JSONObject paramsJsonObject = JSON.parseObject(paramsJson);
                String url = paramsJsonObject.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    params.set("url", url);
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        params.set("path", uri.getPath());
                    }
                }
                params.set("funcId", paramsJsonObject.getString("funcId"));
                params.set("functype", paramsJsonObject.getString("functype"));
                params.set("params", paramsJson);
            }
            ReportSinks.getInstance().report(params, "laz_web_container", "report_backstage");
            TraceLogger.log("LazadaWVUserTrack", "触发后台上报完成 params=" + paramsJson);
        } catch (Exception e) {
            e.toString();
        }
    }

    BackstageReportTask(final String action, final IWVWebView webview, String paramsJson) {
        this.action = action;
        this.webview = webview;
        this.paramsJson = paramsJson;
    }
}
