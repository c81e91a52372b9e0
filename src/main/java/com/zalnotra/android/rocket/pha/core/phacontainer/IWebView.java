/*
 * Contract for a web view wrapper. It loads or preloads URLs, runs scripts, forwards lifecycle
 * calls and activity results, sets cookies, and reports readiness, scroll position and a snapshot.
 * Page events flow back through IWebViewListener.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.zalnotra.android.rocket.webview.RocketWebView;

public interface IWebView {
    View getWebView();

    void onResume();

    void onPause();

    void onDestroy();

    void loadUrl(Context context, String url);


    /**
     * 启动文档预加载
     */
    void preloadUrl(Context context, String url);
    boolean isWebViewReady();

    Bitmap getPageSnapshot();

    void evaluateJavascript(String url);

    RocketWebView createWebView(Context context, String url, String bundleVersion, boolean flutter);

    void setWebViewListener(IWebViewListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setCookie(String url, String cookie);

    int getScrollY();

    interface IWebViewListener {
        void onUrlChanged(String url);

        void onPageStarted();

        void onPageFinished();

        void onPageError();

        void onPageLoadDone();

        void onProgressChanged(int newProgress);

        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void dispatchTouchEvent(MotionEvent event);
    }


    /**
     * Supplies an empty onScrollChanged so a subclass need not handle scrolling; every other
     * callback must still be implemented.
     */
    abstract class WebViewListenerAdapter implements IWebViewListener {
        @Override
        public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }
    }
}
