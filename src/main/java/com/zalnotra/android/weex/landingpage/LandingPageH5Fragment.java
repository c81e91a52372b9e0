/*
 * Hosts a landing page in a Rocket webview and keeps the link-launch manager told when the page is
 * entered and left, pairing each create report with one leave report across onCreate, onPause and
 * hide/show changes. Link clicks go to Dragon. Back presses go first to the navigation handler,
 * then to webview history. Three public helpers inspect or rewind the webview's back/forward list
 * by matching a URL against each entry's original or actual URL.
 */
package com.zalnotra.android.weex.landingpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnotra.android.linklaunch.LinkLauncherManager;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.view.BackPressController;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebView;

import java.util.List;

/**
 * Landing page as windvane webview.
 */
public class LandingPageH5Fragment extends AbstractLandingPageH5Fragment implements BackPressController {

    private static final String TAG = "LandingPageH5Fragment";

    /**
     * True while a create has been reported to LinkLauncherManager without a matching leave; it
     * keeps create and leave calls paired so neither is sent twice in a row.
     */
    private boolean mSetOnCreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkLauncherManager.Companion.getInstance().onLandingPageCreate();
        mSetOnCreate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leave is reported only if a create is outstanding; after a pause, becoming visible again
        // through onHiddenChanged reports a fresh create.
        if (mSetOnCreate) {
            LinkLauncherManager.Companion.getInstance().onLandingPageLeave();
        }
        mSetOnCreate = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mSetOnCreate) {
                return;
            }
            LinkLauncherManager.Companion.getInstance().onLandingPageCreate();
            mSetOnCreate = true;
        } else {
            if (!mSetOnCreate) {
                return;
            }
            LinkLauncherManager.Companion.getInstance().onLandingPageLeave();
            mSetOnCreate = false;
        }
    }


    @Override
    protected int viewId() {
        return R.layout.lazada_windvane_landingpage_fragment;
    }

    @Override
    protected boolean navigation(android.webkit.WebView webView, String url) {
        try {
            // Every URL is routed through Dragon; navigation errors are swallowed and true is
            // returned in every case.
            Dragon.fromUrl(getCurrentActivity(), url).start();
        } catch (Throwable e) {
            //
        }
        return true;
    }

    @Override
    protected boolean hideToolar() {
        // The toolbar is hidden only when the arguments carry is_downgrade=true; missing arguments
        // mean it is shown.
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getBoolean("is_downgrade") : false;
    }

    @Override
    protected boolean onAppBarTranslate() {
        super.onAppBarTranslate();
        if (mRootView == null) {
            return false;
        }
        View view = mRootView.findViewById(R.id.lazada_windvane_webview);
        if (view == null) {
            return false;
        }
        // Dropping the RelativeLayout BELOW rule stops the webview sitting under its anchor
        // sibling; true is returned whenever the params are RelativeLayout ones, even if no BELOW
        // rule was set.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.removeRule(RelativeLayout.BELOW);
            view.setLayoutParams(relativeLayoutParams);
            return true;
        }
        return false;
    }

    @Override
    public boolean allowBackPressed() {
        // True means the back press was consumed: an intercepting navigation handler takes
        // precedence, then one step back in webview history; false lets the caller handle it.
        if (null != mLazadaNavigationHandler && mLazadaNavigationHandler.isInterceptPhysicalKey()) {
            com.alibaba.analytics.core.logbuilder.c_2.j(mLazadaNavigationHandler);
            return true;
        }
        RocketWebView webView = getRocketWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean isExistPage(String actualOrOriginalUrl) {
        WebView webView = getRocketWebView();
        if (webView == null || TextUtils.isEmpty(actualOrOriginalUrl)) {
            return false;
        }

        // Scans from the current entry (step 0) backwards, never forwards, and stops at index -1
        // or a null item; for example, with current index 2 it checks 2, 1, 0.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        int step = 0;
        while (true) {
            int tempIndex = currentIndex + step;
            if (tempIndex < 0) {
                return false;
            }
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(tempIndex);
            if (null == webHistoryItem) {
                return false;
            }
            String originUrl = webHistoryItem.getOriginalUrl();
            String actualUrl = webHistoryItem.getUrl();
            if (actualOrOriginalUrl.equals(originUrl) || actualOrOriginalUrl.equals(actualUrl)) {
                return true;
            }
            step--;
        }
    }

    public boolean backToUrl(String actualOrOriginalUrl) {
        WebView webView = getRocketWebView();
        if (webView == null || TextUtils.isEmpty(actualOrOriginalUrl)) {
            return false;
        }
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        // Starts at -1 so the current page is never a target, stops once the webview reports it
        // cannot move that far back, and navigates to the newest matching entry.
        int step = -1;
        while (webView.canGoBackOrForward(step)) {
            int tempIndex = currentIndex + step;
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(tempIndex);
            if (webHistoryItem == null) {
                return false;
            }
            String originUrl = webHistoryItem.getOriginalUrl();
            String actualUrl = webHistoryItem.getUrl();
            if (actualOrOriginalUrl.equals(originUrl) || actualOrOriginalUrl.equals(actualUrl)) {
                webView.goBackOrForward(step);
                return true;
            }
            step--;
        }
        return false;
    }

    public int backUntilCleanUrls(List<String> actualOrOriginalUrls) {
        WebView webView = getRocketWebView();
        if (webView == null || actualOrOriginalUrls == null) {
            return 0;
        }

        // Walks back from the current entry; each match overwrites targetStep with one step beyond
        // it, so the oldest match wins. With current index 3 and indexes 2 and 1 matching,
        // targetStep is -3, landing on index 0 and returning 0; if index 0 also matched,
        // targetStep -4 cannot be reached and 1 is returned.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        int step = 0;
        int targetStep = 0;
        while (true) {
            int tempIndex = currentIndex + step;
            if (!webView.canGoBackOrForward(step)) {
                break;
            }
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(tempIndex);
            if (null == webHistoryItem) {
                break;
            }
            String originUrl = webHistoryItem.getOriginalUrl();
            String actualUrl = webHistoryItem.getUrl();
            if (actualOrOriginalUrls.contains(originUrl) || actualOrOriginalUrls.contains(actualUrl)) {
                targetStep = step - 1;
            }
            step--;
        }
        // After any match targetStep is at most -1, so this branch means nothing matched: no
        // navigation, and 0 is returned.
        if (targetStep >= 0) {
            return targetStep;
        }

        // Goes back by targetStep and gives 0 when the webview can, and 1 when that would go past
        // the start of history; the step count itself is not returned.
        if (webView.canGoBackOrForward(targetStep)) {
            webView.goBackOrForward(targetStep);
            return 0;
        }
        return 1;
    }
}
