/*
 * Passes the URL of each page start and page finish in the DDC WebView to
 * PlatformInfoProvider.logMessage under the "DDC3ds2RequestProvider" tag. All other WebViewClient
 * behaviour keeps its defaults.
 */
package com.zalnotra.android.provider.payment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvavia.android.address.form.adapter.PlatformInfoProvider;

final class LoggingWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView webView, String s) {
        PlatformInfoProvider.logMessage("[onPageFinished]url : ", s, "DDC3ds2RequestProvider");
    }

    @Override
    public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        PlatformInfoProvider.logMessage("[onPageStarted]url : ", s, "DDC3ds2RequestProvider");
    }

}
