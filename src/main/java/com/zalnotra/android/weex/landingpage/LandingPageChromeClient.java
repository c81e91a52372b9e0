/*
 * Copies each received page title into the landing page toolbar, on top of the WindVane chrome
 * client's own handling. The title is suppressed when the webview's original URL carries the query
 * parameter titleHidden with the exact value 1.
 */
package com.zalnotra.android.weex.landingpage;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zalnotra.android.base.LazToolbar;

/**
 * Web Chrome Client of the landingpage
 */
public class LandingPageChromeClient extends WVWebChromeClient {

    private LazToolbar toolbar;

    public LandingPageChromeClient(LazToolbar toolbar, Context context) {
        super(context);
        this.toolbar = toolbar;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (TextUtils.isEmpty(title) || (toolbar == null)) {
            return;
        }
        boolean isHiddenTitle = false;
        // Any failure reading or parsing the URL leaves the title visible, and only the exact
        // value 1 hides it, so titleHidden=true still shows the title.
        try {
            String originalUrl = webView.getOriginalUrl();
            if (!TextUtils.isEmpty(originalUrl)) {
                Uri uri = Uri.parse(originalUrl);
                isHiddenTitle = TextUtils.equals("1", uri.getQueryParameter("titleHidden"));
            }
        } catch (Throwable ignored) {}
        if (!isHiddenTitle) {
            // show the page title unless the url asks titleHidden=1
            toolbar.setTitle(title);
        }
    }
}
