/*
 * Exit interceptor for a pop-layer web view; it asks the view's static back-key handler whether
 * the exit is intercepted.
 */
package com.zalnotra.android.poplayer.view.h5;

import com.zalnotra.android.lifecycle.ExitInterceptor;

public final class WebViewLifecycleObserver implements ExitInterceptor {

    public final LazPopLayerWebView webView;

    public WebViewLifecycleObserver(LazPopLayerWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean shouldIntercept() {
        // The boolean from handleBackKey is the answer to shouldIntercept as is.
        return LazPopLayerWebView.handleBackKey(this.webView);
        
    }

}
