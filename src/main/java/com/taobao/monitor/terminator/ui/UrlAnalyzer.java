/*
 * Remembers the URL of the first web view it is shown, of either WebView type, and returns it
 * through getUrl2.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.webkit.WebView;

public final class UrlAnalyzer implements ViewAnalyzer {

    private String url = null;

    public final String getUrl2() {
        return url;
    }

    @Override
    public final void analysis(View view) {
        // Once a URL is held, later views are ignored; a null from getUrl leaves it open for the
        // next web view.
        if (url != null) {
            return;
        }

        if (view instanceof WebView) {
            url = ((WebView) view).getUrl();
            return;
        }

        if (view instanceof com.uc.webview.export.WebView) {
            url = ((com.uc.webview.export.WebView) view).getUrl();
            return;
        }
    }

}
