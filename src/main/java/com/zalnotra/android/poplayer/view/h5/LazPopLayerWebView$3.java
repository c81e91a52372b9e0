package com.zalnotra.android.poplayer.view.h5;

import android.content.Context;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.webkit.ConsoleMessage;

import com.alibaba.poplayer.utils.b_2;

/**
 * Forwards console messages for the system WebView with the UC flag false. Handling errors are
 * logged, and super's result is still returned.
 */
class LazPopLayerWebView$3 extends WVWebChromeClient {
    final LazPopLayerWebView layerView;

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        try {
            LazPopLayerWebView.handleConsoleMessage(layerView, message, false);
        } catch (Throwable t) {
            b_2.j(false, "H5 WVWebChromeClient onConsoleMessage error", t);
        }
        return super.onConsoleMessage(message);
    }

    LazPopLayerWebView$3(LazPopLayerWebView layerView, Context context) {
        super(context);
        this.layerView = layerView;
    }
}
