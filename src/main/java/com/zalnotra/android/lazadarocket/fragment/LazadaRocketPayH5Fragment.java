/*
 * Hosts a payment web page in a WebView-based fragment, deciding which URLs the page may load
 * itself and which are routed to native screens or external apps. The page-start callback
 * schedules a blank-page check on the UI handler, and pausing the fragment runs the check at once.
 * Routed navigation sets the pause flag, which stays set until the fragment resumes. Pages that
 * open a new window get a child web view with the same clients, stacked full-size in the container
 * view. History updates can trigger payment-result handling for URLs that start with a configured
 * prefix.
 */
package com.zalnotra.android.lazadarocket.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.ali.ha.fulltrace.StringBuilderUtil;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.component.searchbar.MoreBottomDialog;
import com.zalnotra.android.lazadarocket.pay.LazadaWVPayWebview;
import com.zalnotra.android.lazadarocket.utils.TrackingUtil;
import com.zalnotra.android.lazadarocket.webclient.RocketWebChromeClient;
import com.zalnotra.android.rocket.monitor.ThirdPageMonitor;
import com.zalnotra.android.rocket.util.RocketAppOpenUtils;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.rocket.util.SslErrorDialogHelper;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import monitor.WebErrorMonitorHolder;

/**
 * 支付webview容器
 *
 */
public final class LazadaRocketPayH5Fragment extends DefaultRocketWebFragment {
    private static final String TAG = "RocketPayFragment";
    private boolean pause = false;
    /**
     * Holds the child web views created by onCreateWindow, and loses each one when its window is
     * closed in onCloseWindow.
     */
    private final List<LazadaWVPayWebview> mListWebView = new ArrayList<>();
    /**
     * Only one check is pending at a time: scheduling replaces it, the runnable clears this field
     * when it runs, and onDestroy removes any pending one.
     */
    private Runnable mScheduleWhiteRunnable;

    /**
     * A forced check runs even when the fragment is hidden. Any failure is logged and swallowed,
     * so a failed check never breaks the lifecycle callback that called it.
     */
    private void detectedWhitePage(boolean force) {
        try {
            if (!force && isHidden()) {
                return;
            }
            RocketScreenUtil.WhitePageData data = createWhitePageData();
            data.targetView = mRocketWebView;
            // Falls back to the last known URL when there is no web view, so the check still
            // reports which page was open.
            data.url = mRocketWebView == null ? mCurrentUrl : mRocketWebView.getUrl();
            if (mIsShowError) {
                data.errorPage = true;
            }
            RocketScreenUtil.checkWhitePage(data);
        } catch (Throwable e) {
            LoginJsUtils.logError(e, StringBuilderUtil.builder("checkWhitePage error:"), TAG);
        }
    }

    /**
     * Cancelling the pending runnable first means each new page start restarts the delay instead
     * of stacking checks; with 10000 ms, only the last page started gets checked, ten seconds
     * after it began.
     */
    private void scheduleWhitePageCheck(long delay) {
        try {
            if (mScheduleWhiteRunnable != null) {
                TaskExecutor.getUiHandler().removeCallbacks(mScheduleWhiteRunnable);
            }
            mScheduleWhiteRunnable = new Runnable() {
                @Override
                public void run() {
                    mScheduleWhiteRunnable = null;
                    detectedWhitePage(false);
                }
            };
            TaskExecutor.getUiHandler().postDelayed(mScheduleWhiteRunnable, delay);
        } catch (Exception e) {
            FullTraceLogger.log(TAG,
                    StringBuilderUtil.builder("scheduleWhitePageCheck error:").append(e.getMessage()).toString());
        }
    }

    @Override
    public boolean allowBackPressed() {
        // Returns false on every call.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lazada_rocketpay_windvane_fragment;
    }

    /**
     * True from the time navigation routes a URL until the next onResume resets it.
     */
    public boolean ifNeedClose() {
        return pause;
    }

    /**
     * Sets the pause flag first, so ifNeedClose reports true even if routing then fails. Returns
     * that flag, which was just set to true, so the caller treats the URL as handled and the web
     * view does not load it.
     */
    @Override
    protected final boolean navigation(WebView webView, final String url) {
        pause = true;
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri destUri = Uri.parse(url);
                // A URL such as "...?ifNeedClear=true" finishes the current activity before
                // routing; a missing or non-boolean value counts as false.
                boolean ifNeedClear = destUri.getBooleanQueryParameter("ifNeedClear", false);
                Activity p = getCurrentActivity();
                if (p == null) {
                    AppLogger.info(TAG, "navigation activity is null!");
                } else {
                    if (ifNeedClear) {
                        AppLogger.info(TAG, "navigation finish");
                        if (!p.isFinishing()) {
                            p.finish();
                        }
                    } else {
                        AppLogger.info(TAG, "navigation donothing");
                    }
                }
            }
        } catch (Throwable t) {
            AppLogger.error("LazadaPayH5Fragment", "navigation clear activity " + url, t);
        }
        // Runs in its own try block, so routing is still attempted when parsing the URL or
        // finishing the activity threw.
        try {
            Dragon.fromUrl(getCurrentActivity(), url).start();
        } catch (Throwable t) {
            AppLogger.error("LazadaPayH5Fragment", "navigation " + url, t);
        }
        return pause;
    }


    @Override
    protected WVUCWebChromeClient initWebChromeClient() {
        return new RocketPayChromeClient(getToolbar(), getContainerView());
    }

    @Override
    protected final void initToolbar() {
        LazToolbar toolbar = mRootView.findViewById(R.id.tool_bar);
        Activity activity = mCurrentActivity;
        // The menu and navigation icon are set up only when the safe payment header is off and
        // both the toolbar and the activity exist; with the safe payment header on, the toolbar is
        // hidden instead.
        if (toolbar != null && activity != null && !isSafePaymentHeader()) {
            toolbar.initWithMenu(new ToolbarMenuHandler(activity) {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.laz_ui_item_more) {
                        FragmentActivity activity = LazadaRocketPayH5Fragment.this.getActivity();
                        // The bottom dialog needs an AppCompatActivity; with any other host the
                        // click is still consumed but nothing is shown.
                        if (activity instanceof AppCompatActivity) {
                            MoreBottomDialog.showDialog((AppCompatActivity) activity);
                        }
                        return true;
                    }
                    return super.onMenuItemClick(item);
                }
            }, R.menu.arise_toolbar_menu);
            // Chooses a close icon or the arrow from isShowClose().
            toolbar.setCustomNavigationIcon(isShowClose() ? LazToolbar.ENavIcon.CLOSE : LazToolbar.ENavIcon.NEW_ARROW);
            toolbar.applyThemeColors();
            toolbar.styleTitle();
            updateToolbarMenus(toolbar);
        } else if (isSafePaymentHeader()) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected WebViewClient initWebViewClient() {
        return new RocketPayWebViewClient(getCurrentActivity());
    }

    @Override
    protected boolean isPayFragment() {
        return true;
    }

    @Override
    protected WVUCWebView initWebView() {
        mRocketWebView = mRootView.findViewById(R.id.lazada_windvane_webview);
        // Tags the web view with the launch intent's "nlp_eventId" extra. An empty or missing
        // extra is stored as null, so a reused view does not keep an older id.
        if (getActivity() != null && getActivity().getIntent() != null) {
            if (mRocketWebView != null && mRocketWebView instanceof RocketWebView) {
                String eventId = getActivity().getIntent().getStringExtra("nlp_eventId");
                if (!TextUtils.isEmpty(eventId)) {
                    ((RocketWebView) mRocketWebView).setLandingPageInfoUId(eventId);
                } else {
                    ((RocketWebView) mRocketWebView).setLandingPageInfoUId(null);
                }
            }
        }
        return mRocketWebView;
    }

    @Override
    protected void loadUrl() {
        // With a blank URL, inline HTML passed in the intent's "htmlData" extra is rendered with a
        // null base URL. Any exception, such as a missing activity or intent, falls through to the
        // normal URL loading.
        if (mRocketWebView != null && isBlankUrl()) {
            try {
                String htmlData = getActivity().getIntent().getStringExtra("htmlData");
                if (!TextUtils.isEmpty(htmlData))
                {
                    mRocketWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                    return;
                }
            } catch (Exception e) {
            }
        }
        super.loadUrl();
    }

    @Override
    protected final boolean isHideToolbar() {
        // Returns false on every call, so the toolbar is not hidden.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String url = "";
        if (mRocketWebView != null) {
            url = mRocketWebView.getUrl();
        }
        // Tells the page monitor this fragment is gone, and then cancels any pending blank-page
        // check so it cannot run after destruction.
        ThirdPageMonitor.getInstance().onPageDestroyed(this);
        try {
            if (mScheduleWhiteRunnable != null) {
                TaskExecutor.getUiHandler().removeCallbacks(mScheduleWhiteRunnable);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        // 白页检测
        detectedWhitePage(true);

        String url = mCurrentUrl;
        if (mRocketWebView != null) {
            url = mRocketWebView.getUrl();
        }
        ThirdPageMonitor.getInstance().onPagePaused(this, url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set by navigation, so ifNeedClose returns false once this screen is
        // visible again.
        pause = false;
        String url = mCurrentUrl;
        if (mRocketWebView != null) {
            url = mRocketWebView.getUrl();
        }
        ThirdPageMonitor.getInstance().onPageResumed(this, url);

    }


    /**
     * Calls the parent behavior first, then detaches the pay container from its BELOW rule so it
     * is no longer laid out under its anchor. Returns false when the root view, the container or
     * RelativeLayout params are missing, and true once the rule is removed.
     */
    @Override
    protected boolean onAppBarTranslate() {
        super.onAppBarTranslate();
        View view = null;
        if (mRootView == null) {
            return false;
        }
        view = mRootView.findViewById(R.id.lazada_windvane_pay_webview_container);
        if (view == null) {
            return false;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            return false;
        }
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) layoutParams;
        rlParams.removeRule(RelativeLayout.BELOW);
        view.setLayoutParams(rlParams);
        return true;
    }

    /**
     * Each instance shares the fragment's container view, so windows opened from child windows are
     * stacked in the same container too.
     */
    private final class RocketPayChromeClient extends RocketWebChromeClient {

        LazadaWVPayWebview childWebView;
        protected final RelativeLayout containerView;

        public RocketPayChromeClient(LazToolbar toolbar, RelativeLayout containerView) {
            super(toolbar, LazadaRocketPayH5Fragment.this.getContext());
            this.containerView = containerView;
        }


        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                childWebView = new LazadaWVPayWebview(LazadaRocketPayH5Fragment.this.getCurrentActivity().getApplicationContext());
                childWebView.setWebViewClient(new RocketPayWebViewClient(LazadaRocketPayH5Fragment.this.getCurrentActivity()));
                childWebView.setWebChromeClient(new RocketPayChromeClient(LazadaRocketPayH5Fragment.this.getToolbar(), containerView));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                childWebView.setLayoutParams(layoutParams);
                containerView.addView(childWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childWebView);
                resultMsg.sendToTarget();
                mListWebView.add(childWebView);
            } catch (Throwable error) {
            }
            return true;
        }

        @Override
        public void onCloseWindow(WebView webView) {
            try {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                    containerView.removeView(webView);
                }
            } catch (Exception e) {
            }
            // Kept outside the try block, so the view leaves the list even if hiding it or
            // removing it from the container threw.
            mListWebView.remove(webView);
        }
    }

    final class RocketPayWebViewClient extends WVUCWebViewClient {

        /**
         * Set in onPageStarted and read in onPageFinished to report how long the page took to
         * load; one value per client, so it always belongs to the latest page start.
         */
        private long pageStartTime = 0;

        private Context context;

        public RocketPayWebViewClient(Activity activity) {
            super(activity);
            this.context = activity;
        }


        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failUrl) {
            // Native error handling runs when the view is not an IWVWebView or when the event
            // service call returns a result whose isSuccess is false; the error is tracked in
            // every case.
            if (!(webView instanceof IWVWebView)
                    || !WVEventService.getInstance().d(1005,
                    (IWVWebView) webView, failUrl, errorCode, description, failUrl).isSuccess) {
                if (WebErrorMonitorHolder.getErrorMonitor() != null) {
                    WebErrorMonitorHolder.getErrorMonitor().didOccurNativeError(failUrl, errorCode, description);
                }

                // Only codes -15 to -1, -80 and -50 show the error view, with the code shifted by
                // 402: -2 becomes "400" and -80 becomes "322". Other codes are reported but leave
                // the page as it is.
                if ((errorCode > -16 && errorCode < 0) || errorCode == -80 || errorCode == -50) {
                    if (webView instanceof WVUCWebView) {
                        showErrorView("webcontainer", String.valueOf(errorCode + 402), description);
                    }
                }
            }

            //埋点
            TrackingUtil.trackPageError(failUrl, String.valueOf(errorCode), description);
        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            // Without a handler nothing can be cancelled or allowed, so the callback returns at
            // once.
            if (handler == null) {
                return;
            }
            try {
                final String info = handler.toString() + " " + error.toString();
                // With the dialog on, the user's choice decides: cancel cancels, and both proceed
                // and ignore1HProceed let the load go on. With the dialog off, every SSL error is
                // cancelled.
                if (SslErrorDialogHelper.isSslErrorDialogEnabled()) {
                    SslErrorDialogHelper.showDialog(getCurrentActivity(), error, new SslErrorDialogHelper.DialogCallback() {
                        @Override
                        public void cancel() {

                            if (handler != null) {
                                handler.cancel();
                            }
                        }

                        @Override
                        public void proceed() {

                            if (handler != null) {
                                handler.proceed();
                            }
                        }

                        @Override
                        public void ignore1HProceed() {
                            if (handler != null) {
                                handler.proceed();
                            }
                        }
                    }, null);
                } else {
                    handler.cancel();
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                TrackingUtil.trackPageEvent("onPageUpdate", url);

                // A URL that opens an external app is consumed here, before any domain check, so
                // it never loads in the page.
                if (RocketAppOpenUtils.getInstance().openThirdApp(LazadaRocketPayH5Fragment.this.getContext(), url)) {
                    return true;
                }


                Uri uri = Uri.parse(url);
                String domain = WebDomainUtil.getMainDomain(uri.getHost());
                // Only main domains that contain "zaldelio." are routed natively. Hybrid pages
                // (hybrid=true) fall through to the default loading, and every other case goes to
                // navigation whether or not wh_weex is set.
                if (domain.contains("zaldelio.")) {
                    boolean isHybridPage = uri.getBooleanQueryParameter("hybrid", false);
                    boolean isWhWeexPage = uri.getBooleanQueryParameter("wh_weex", false);
                    if (isWhWeexPage && !isHybridPage) {
                        return navigation(view, url);
                    } else if (!isHybridPage) {
                        return navigation(view, url);
                    }
                }
            } catch (Throwable tr) {
            }
            // Reached for hybrid pages, for domains the check above skips, and whenever parsing or
            // routing threw.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime = System.currentTimeMillis();
            // Wide-viewport mode is turned off only for URLs that match the trusted-substring
            // check; the setting is not reset for later pages in the same view.
            if (WebDomainUtil.containsTrustedSubstring(url)) {
                WebSettings settings = view.getSettings();
                settings.setUseWideViewPort(false);
            }
            // Clears the inherited navigation handler on every page start, before the blank-page
            // check is scheduled.
            mLazadaNavigationHandler = null;
            scheduleWhitePageCheck(10000L);
            ThirdPageMonitor.getInstance();
            TrackingUtil.trackPageEvent("onPageStart", url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Flushes cookies set during the page load to storage before the finish is reported.
            CookieSyncManager.getInstance().sync();
            ThirdPageMonitor.getInstance().onPageFinished(LazadaRocketPayH5Fragment.this, url);

            TrackingUtil.trackPageFinish(pageStartTime, System.currentTimeMillis(), url);
        }


        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            TrackingUtil.trackPageEvent("onPageUpdate", url);
            //intercept cashier result & route
            String configValue = OrangeConfig.getInstance()
                    .getConfig("payment_rocket_config", "intercept_cashier_polaris_result", "true");
            String specialUrl = OrangeConfig.getInstance().getConfig("payment_rocket_config",
                    "intercept_cashier_polaris_result_link",
                    getPaymentQuerySpecialLinkPrefix());
            // Handles the payment result only when interception is on, the page has fully loaded
            // (progress 100) and the URL starts with the prefix, so a history update that fires
            // while the page is still loading is skipped.
            if ("true".equals(configValue) && view.getProgress() == 100 && url.startsWith(specialUrl)) {
                handlePaymentSpecial(context, url);
            }
        }
    }
}
