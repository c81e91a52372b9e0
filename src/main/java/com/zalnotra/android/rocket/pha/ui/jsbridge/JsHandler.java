/*
 * Defines the entry point each bridge handler implements, receiving the context, web view, method
 * name, raw params and a reply callback.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

public interface JsHandler {
    void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback);
}
