package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

/**
 * The "message" module: "post" / "postMessage" send a message to other pages or the JS engine, the
 * same as the PHA module's postMessage.
 */
final class MessageHandler implements JsHandler {
    private static final JsHandler CORE = new CoreJsHandler();

    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        // Both names reach the core handler as "postMessage", so the core module sees a single
        // method name.
        if ("post".equals(methodName) || "postMessage".equals(methodName)) {
            CORE.handle(context, webView, "postMessage", params, callback);
        } else {
            // Any other method is answered with an error, not passed on.
            callback.onError("method: " + methodName + " not exists");
        }
    }
}
