/*
 * Shows a pre-warmed web view. It takes the view out of back-stage mode, calls the page's
 * webviewShowUp function with the url and a pre_hot type, then reports the show. A null web view
 * makes the task do nothing.
 */
package com.zalnotra.android.traffic.landingpage;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.rocket.webview.RocketWebView;

final class PreHotShowTask implements Runnable {
    final LandingPageManager manager;
    final RocketWebView webView;
    final String url;

    @Override
    public void run() {
        if (webView != null) {
            webView.setBackStage(false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("webViewType", "pre_hot");
            // The JSON is placed inside single quotes, so backslashes and quotes are escaped.
            String encodeParams = jsonObject.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
            // Example: a url containing it's appears as it\'s inside the script, so the
            // single-quoted argument is not cut short.
            webView.evaluateJavascript("javascript:webviewShowUp('" + encodeParams + "')");
            if (webView.getWebViewProperty() != null) {
                PreHotHelper.getInstance().reportShow(com.ali.ha.fulltrace.a_2.a("h5 type=").append(webView.getWebViewProperty().getBusinessType()).toString());
            } else {
                // Without a web view property, the report uses the plain label h5.
                PreHotHelper.getInstance().reportShow("h5");
            }
        }
    }

    PreHotShowTask(LandingPageManager manager, RocketWebView webView, String url) {
        this.manager = manager;
        this.webView = webView;
        this.url = url;
    }
}
