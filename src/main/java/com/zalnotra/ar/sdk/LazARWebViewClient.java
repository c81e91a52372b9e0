/*
 * WebView client for the AR page that keeps the base client's page start and finish handling and
 * turns error reporting into a no-op.
 */
package com.zalnotra.ar.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnotra.android.lazadarocket.webclient.RocketBaseWebViewClient;
import com.uc.webview.export.WebView;

final class LazARWebViewClient extends RocketBaseWebViewClient {

    LazARWebViewClient(Context context) {
        super(context);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    /**
     * Empty override, so errors the base client routes through here are neither logged nor sent.
     */
    @Override
    protected final void reportError(String url, String desc, String errorType) {
    }
}
