/*
 * Serves the pre-render WebView's requests through the container's intercept handler first. It
 * falls back to the standard client only when no handler exists or the handler returns no response
 * or an empty body, so any answer with data always takes precedence.
 */
package com.zalnotra.android.rocket.performance;

import android.app.Application;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IWebViewInterceptHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

// 预渲染webview的client，优先使用容器的请求拦截
final class PreRenderWebViewClient extends WVUCWebViewClient {

    PreRenderWebViewClient(Application context) {
        super(context);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        IWebViewInterceptHandler webViewInterceptHandle = RocketContainer.getInstance().getWebViewInterceptHandle();
        WebResourceResponse webResourceResponse = null;
        if (webViewInterceptHandle != null) {
            webResourceResponse = webViewInterceptHandle.interceptRequest(webView, s);
        }
        // A response object without data is treated as no answer at all and falls through to the
        // default handling.
        if (webResourceResponse == null || webResourceResponse.getData() == null) {
            webResourceResponse = super.shouldInterceptRequest(webView, s);
        }
        return webResourceResponse;
    }

}
