package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

/**
 * The "shortVideo" module. This container has no native short-video player for PHA pages, so every
 * call answers an error and the page keeps its own (web) player.
 */
final class ShortVideoHandler implements JsHandler {
    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        // Every method fails, whatever its name or params, so pages always fall back to their own
        // web player.
        callback.onError("shortVideo." + methodName + " not supported");
    }
}
