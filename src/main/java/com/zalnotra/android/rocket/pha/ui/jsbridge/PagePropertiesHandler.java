/*
 * Answers "getPageProperties" by calling the inherited fetchPageProperties with isForPageInfo set
 * to true, so the search is for a PageInfoProvider. Any other method name gets a "not exists"
 * error.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

public final class PagePropertiesHandler extends LivePageHelper implements JsHandler {

    @Override
    public final void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        switch (methodName) {
            case "getPageProperties":
                fetchPageProperties(context, callback, true);
                break;
            default:
                callback.onError("method: " + methodName + " not exists");
        }
    }
}
