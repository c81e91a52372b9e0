package com.zalnotra.android.rocket.interfaces;

import android.app.Activity;

/**
 * Uc Web View adapter
 */
public interface IRocketWebViewHandle  extends IRocketLifecycle, IRocketTitleBarFun{

    /**
     * Callback with no arguments, fired when the web view reports a result.
     */
    interface WebViewCallback {
        void onResult();
    }
    /**
     * handle the other URL
     */
    boolean handleUrl(Activity activity, String url);

    /**
     * 打开一个url
     */
    boolean shouldOverrideUrl(String url, String cacheUrl);

    void reload();

    /**
     * Starts the web container (once) so that a page can open right after.
     */
    void initWebView();

    void destroy();


    /**
     * 设置回调
     */
    void  setCallback(WebViewCallback callback);





}
