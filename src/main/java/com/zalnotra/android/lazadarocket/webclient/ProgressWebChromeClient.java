package com.zalnotra.android.lazadarocket.webclient;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;

import com.zalnotra.android.base.LazToolbar;
import com.uc.webview.export.WebView;

/**
 * Page client of a plain web page shown with a toolbar: the page's title becomes the toolbar
 * title; subclasses show the load progress.
 */
public class ProgressWebChromeClient extends WVUCWebChromeClient {

    private final LazToolbar toolbar;

    public ProgressWebChromeClient(LazToolbar toolbar, Context context) {
        super(context);
        this.toolbar = toolbar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Default handling runs first. The toolbar is only updated after it.
        super.onReceivedTitle(view, title);
        // With a null or empty title the toolbar keeps its current title. Without a toolbar, only
        // the default handling runs.
        if (toolbar != null && !TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
    }
}
