package com.zalnotra.android.rocket.interfaces;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public interface IWebViewInterceptHandler {

    /**
     * 处理shouldInterceptRequest接口回调
     * @param view webview
     * @param url 请求URL
     */
    WebResourceResponse interceptRequest(WebView view, String url);


}
