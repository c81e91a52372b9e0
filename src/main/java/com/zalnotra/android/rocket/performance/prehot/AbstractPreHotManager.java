/*
 * Tracks web views that are loaded ahead of display, keyed by URL, together with a callback for
 * each URL. triggerPreHot marks a view as background, starts its load and records both the view
 * and the callback. A later notifyPreHotFinished for the same URL flags the view as loaded without
 * error and fires the callback's onSuccess. Entries stay in both maps until remove is called, and
 * subclasses read stored views through getWebView.
 */
package com.zalnotra.android.rocket.performance.prehot;

import android.content.MutableContextWrapper;
import android.text.TextUtils;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.rocket.performance.PreHotLoadCallback;
import com.zalnotra.android.rocket.webview.RocketWebView;

import java.util.HashMap;

public abstract class AbstractPreHotManager {

    private final HashMap webViews = new HashMap<>();
    private final HashMap performanceCallbacks;

    public AbstractPreHotManager() {
        new HashMap<>();
        this.performanceCallbacks = new HashMap();
    }

    /**
     * Either map may lack the URL, and each missing part is skipped; nothing is removed here.
     */
    public void notifyPreHotFinished(String preHotUrl) {
        PreHotLoadCallback performanceCallback = (PreHotLoadCallback) this.performanceCallbacks.get(preHotUrl);
        RocketWebView webView = (RocketWebView) this.webViews.get(preHotUrl);
        android.taobao.windvane.extra.uc.a_2.b("preHotFinished ", preHotUrl, "PreHotManager");
        if (webView != null) {
            webView.setPreLoadUrlFinished(true);
            webView.setLoaderError(false);
        }
        if (performanceCallback != null) {
            performanceCallback.onSuccess();
        }
    }

    public final boolean triggerPreHot(RocketWebView webView, String url, String mainUrl, MutableContextWrapper contextWrapper, PreHotLoadCallback performanceCallback) {

        boolean preHot = false;

        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("PreHotManager", "triggerPreHot:" + url);
            if (url == null) {
                c_2.g("PreHotManager", "triggerPreHot url 为空，不需要trigger");
            } else {
                this.webViews.get(url);

                webView.setBackStage(true);
                // A non-empty mainUrl is loaded instead of url, yet the view is still stored under
                // url, so notifyPreHotFinished must be called with url.
                if (!TextUtils.isEmpty(mainUrl)) {
                    webView.loadUrl(mainUrl);
                } else {
                    webView.loadUrl(url);
                }

                this.webViews.put(url, webView);
                preHot = true;
                c_2.g("PreHotManager", "triggerPreHot 更新");
            }
            // Reached for a null url as well, but skipped when an earlier step throws, such as a
            // call on a null webView.
            this.performanceCallbacks.put(url, performanceCallback);

        } catch (Exception e) {
            c_2.g("PreHotManager", "triggerPreHot error=" + e.toString());
        }

        return preHot;
    }

    public final void remove(String url) {
        if (this.webViews.get(url) != null) {
            this.webViews.remove(url);
        }
        if (this.performanceCallbacks.get(url) != null) {
            this.performanceCallbacks.remove(url);
        }
    }


    protected final RocketWebView getWebView(String url) {
        return (RocketWebView) this.webViews.get(url);
    }
}
