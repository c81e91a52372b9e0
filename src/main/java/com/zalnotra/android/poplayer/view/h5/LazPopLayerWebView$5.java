package com.zalnotra.android.poplayer.view.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ConsoleMessage;

import com.alibaba.poplayer.utils.b_2;

/**
 * UC counterpart of $3. It forwards console messages with the UC flag true, and handling errors
 * never block super's result.
 */
class LazPopLayerWebView$5 extends WVUCWebChromeClient {
    final LazPopLayerWebView layerView;

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        try {
            LazPopLayerWebView.handleConsoleMessage(layerView, message, true);
        } catch (Throwable t) {
            b_2.j(false, "H5 WVUCWebChromeClient onConsoleMessage error", t);
        }
        return super.onConsoleMessage(message);
    }

    LazPopLayerWebView$5(LazPopLayerWebView layerView, Context context) {
        super(context);
        this.layerView = layerView;
    }
}
