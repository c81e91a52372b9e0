package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

/**
 * The "swiper" module: moves the swiper page or listens to its changes, through the same handlers
 * as the PHA module's setCurrentSwiperItem / registerOnSwiperChange.
 */
final class SwiperHandler implements JsHandler {
    /**
     * One shared instance serves every call of this handler.
     */
    private static final JsHandler CORE = new CoreJsHandler();

    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        // The short name and the PHA-style name both map to the PHA module's method, so either
        // spelling behaves the same.
        if ("setCurrentItem".equals(methodName) || "setCurrentSwiperItem".equals(methodName)) {
            CORE.handle(context, webView, "setCurrentSwiperItem", params, callback);
        } else if ("registerOnChange".equals(methodName) || "registerOnSwiperChange".equals(methodName)) {
            CORE.handle(context, webView, "registerOnSwiperChange", params, callback);
        } else {
            callback.onError("method: " + methodName + " not exists");
        }
    }
}
