package com.zalnotra.android.lazadarocket.webclient;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

/**
 * Page client of a plain web page: load errors of the main page go to onLoadError, and links go
 * to overrideUrlLoading (by default the web view loads them itself).
 */
public class RocketWebViewClient extends WVUCWebViewClient {

    public RocketWebViewClient(Activity activity) {
        super(activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Default error handling runs before onLoadError. The error code is passed as text, for
        // example -2 becomes "-2".
        super.onReceivedError(view, errorCode, description, failingUrl);
        onLoadError(String.valueOf(errorCode), description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL is left to the web view, so overrideUrlLoading never sees one.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return overrideUrlLoading(view, url);
    }

    /** A load error of the page (code, message, url). */
    protected void onLoadError(String errCode, String errMsg, String url) {
    }

    /** True when the link was taken over and the web view must not load it. */
    protected boolean overrideUrlLoading(WebView view, String url) {
        // The default lets the web view load every link itself.
        return false;
    }
}
