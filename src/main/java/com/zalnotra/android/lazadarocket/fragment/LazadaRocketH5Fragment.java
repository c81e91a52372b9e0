package com.zalnotra.android.lazadarocket.fragment;

import android.webkit.WebView;

import com.zalnotra.android.weex.landingpage.AbstractLandingPageH5Fragment;

/**
 * The plain H5 page of the web activity (and of the home tabs that show a web page): a landing
 * page fragment with its toolbar, where links stay in the same web view.
 */
public class LazadaRocketH5Fragment extends AbstractLandingPageH5Fragment {

    @Override
    protected boolean hideToolar() {
        return false;
    }

    /** Links are not taken over: the web view loads them itself. */
    @Override
    protected boolean navigation(WebView webView, String url) {
        return false;
    }

    /** Called when the page's tab comes into view; nothing to do for a plain page. */
    public void onPageAppear() {
    }

    /** Called when the page's tab leaves the view; nothing to do for a plain page. */
    public void onPageDisappear() {
    }

    public void scrollToTop() {
        if (mRocketWebView != null) {
            mRocketWebView.evaluateJavascript("window.scrollTo(0, 0);", null);
        }
    }

    public boolean isScrollToTop() {
        return mRocketWebView != null && mRocketWebView.isScrollToTop();
    }

    public void setNeedFixScrollConflict(int value) {
        if (mRocketWebView != null) {
            mRocketWebView.setNeedFixScrollConflict(value);
        }
    }
}
