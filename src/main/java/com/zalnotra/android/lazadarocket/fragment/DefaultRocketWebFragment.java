/*
 * Shows a web page in a WVUCWebView inside the app's toolbar frame, with a progress bar, one of
 * two error pages, a non-trusted banner and analytics around it. It fills in the base fragment's
 * init hooks (initViews, initWebView, initWebViewClient, initWebChromeClient, initToolbar), and
 * its own PageStateWebViewClient and default chrome client feed load progress back into fields of
 * the fragment. mPageFinished, mIsShowError, mErrorCode, mErrorDescribe and mRelocationStatus are
 * written while pages load and read by createWhitePageData. That way the blank-page checks in
 * onPause and onDestroy carry the page's state. Subclasses steer it through small hooks such as
 * isPayFragment, isHideToolbar, onAppBarTranslate and isShouldDetectedWhitePage.
 */
package com.zalnotra.android.lazadarocket.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.util.ConfigUtils;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import android.taobao.windvane.util.DisplayUtils;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.ali.alihadeviceevaluator.DeviceLevelEvaluator;
import com.ali.ha.fulltrace.FullTraceLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.RetryMonitor;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.searchbar.MoreBottomDialog;
import com.zalnotra.android.lazadarocket.share.ToolbarShareHelper;
import com.zalnotra.android.lazadarocket.ui.navigationbar.ActionBarEventSink;
import com.zalnotra.android.lazadarocket.utils.UrlCheckUtil;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketTitleBarFun;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.monitor.ThirdPageMonitor;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;
import com.zalnotra.android.rocket.util.RocketAppOpenUtils;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.rocket.view.fragment.BaseRocketWebFragment;
import com.zalnotra.android.provider.route.LazRouteProvider;
import com.zalnotra.android.share.config.ShareConfig;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.zcache.ZCacheManager;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

/**
 * The app's default web page fragment on the Rocket (UC) web container: the UC twin of
 * DefaultZaldelioWebFragment (toolbar, error and retry views, progress bar and page-load
 * tracking around a WVUCWebView) that the payment and other web pages build on. A local broadcast
 * with BR_ACTION_SHOW_ERROR_PAGE can switch it to the error page from outside.
 */
public class DefaultRocketWebFragment extends BaseRocketWebFragment implements ActionBarEventSink {
    /**
     * Local broadcast action handled by ErrorPageReceiver. The intent may carry errorDomain,
     * errorCode as an int, and errorDescription.
     */
    public static final String BR_ACTION_SHOW_ERROR_PAGE = "show_error_page";
    /**
     * Key in the url_check_switch remote config that turns on the JS bridge check for pay
     * fragments.
     */
    public static final String CONFIG_KEY_IS_CHECK_PAYMENT = "is_check_payment";
    /**
     * isBlankUrl needs this prefix and also the exact path BLANK_URL_PATH.
     */
    protected static final String BLANK_URL = "https://native.m.zaldelio.com/blank";
    protected static final String BLANK_URL_PATH = "/blank";
    protected static final String BLANK_HTML_DATA = "htmlData";

    private static final String TAG = "DefaultRocketFg";

    protected AppBarLayout mAppbarLayout;
    protected LazToolbar mToolbar;
    protected RocketSearchViewContainer mSearchContainer;
    protected View mNonTrustedRemind;
    protected ProgressBar mProgressBar;
    protected ImageView mErrorImageView;
    protected Button mErrorButton;
    protected TextView mErrorDescView;
    protected View mErrorLayout;
    protected View mNewErrorLayout;
    /**
     * Main-thread handler that slides the non-trusted banner out or in on
     * MSG_HIDE_NON_TRUSTED_REMIND and MSG_SHOW_NON_TRUSTED_REMIND.
     */
    protected Handler mTimeOutHandler;
    /**
     * False from each onPageStarted until its onPageFinished; isRelocation reads it.
     */
    protected boolean mPageFinished = false;
    /**
     * Stock client made on first need by initWebViewClient and reused afterwards.
     */
    private WebViewClient mDefaultWebViewClient;
    /**
     * When non-null, initWebViewClient returns it instead of the stock client.
     */
    private WebViewClient mWebViewClient;
    private WVUCWebChromeClient mDefaultWebChromeClient;
    /**
     * When non-null, initWebChromeClient returns it instead of the default. The default is the one
     * that carries the console reload and progress bar handling.
     */
    private WVUCWebChromeClient mWebChromeClient;
    protected View mSlideline;
    /**
     * Set by the page through setActionBarEvent and cleared by every onPageStarted.
     * allowBackPressed asks it whether the page wants the back key.
     */
    protected RocketNavigationHandler mLazadaNavigationHandler;
    private static final int MSG_HIDE_NON_TRUSTED_REMIND = 1;
    private static final int MSG_SHOW_NON_TRUSTED_REMIND = 2;
    /**
     * Set only for pay fragments, by changeCotainerView.
     */
    private RelativeLayout mContainerView = null;
    /**
     * Makes updateAppbarTransState run on the first onActivityCreated only.
     */
    private boolean mActivityCreated = false;
    /**
     * True from showErrorView until hideErrorView. While it is set, onDestroy always runs the
     * white-page check, and the value is copied into the white-page data.
     */
    protected boolean mIsShowError = false;
    protected RetryLayoutView mRetryLayoutView;
    /**
     * Last code passed to showErrorView. Like mErrorDescribe, it is copied into white-page data
     * and is not cleared by hideErrorView.
     */
    private String mErrorCode = null;
    private String mErrorDescribe = null;
    private ErrorPageReceiver errorPageBR;
    /**
     * URL whose host last set the JS bridge permission; null until handleWhiteListCheck runs.
     */
    private String mWVJsBridgeEnableUrl;

    /**
     * Redirect state for the white-page data: isRelocation turns MaybeRelocation into Relocation
     * if asked before the page finished.
     */
    protected enum RelocationStatus {
        NotRelocation,
        MaybeRelocation,
        Relocation
    }

    private RelocationStatus mRelocationStatus = RelocationStatus.NotRelocation;
    /**
     * Also gates the retry-success report in onPageFinished.
     */
    private boolean mShowRetryLayout = AppUtils.isMultipleRetryEnabled();
    /**
     * Set by a retry tap on the new layout and cleared when onPageFinished reports the retry
     * result.
     */
    private boolean mRetryFromTantu = false;
    private boolean isHaveShownTantuUI = false;

    /**
     * Built on mRootView. onResume later binds it, with the toolbar, to the title bar handle.
     */
    private void initSearchContainer() {
        mSearchContainer = new RocketSearchViewContainer(mRootView);
    }

    /**
     * Registered through LocalBroadcastManager on the application context, so only senders in the
     * same process reach it.
     */
    private void registerErrorPageBR() {
        errorPageBR = new ErrorPageReceiver();
        IntentFilter filter = new IntentFilter(BR_ACTION_SHOW_ERROR_PAGE);
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(errorPageBR, filter);
    }



    /**
     * Despite the name, this makes the web view visible. The progress bar is shown by the chrome
     * client.
     */
    protected void showProgress() {
        showProgress(false);
    }


    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_rocket_base_web;
    }

    /**
     * A client set in mWebChromeClient wins over the lazily built default one. The same rule
     * applies to the web view client.
     */
    @Override
    protected WVUCWebChromeClient initWebChromeClient() {
        if (null != mWebChromeClient) {
            return mWebChromeClient;
        }
        if (mDefaultWebChromeClient == null) {
            initDefaultWVUCWebChromeClient();
        }
        return mDefaultWebChromeClient;
    }

    /**
     * Views are looked up through mRootView. The rootView argument only decides whether the whole
     * block runs, and error and banner views are bound before the handler that animates them.
     */
    @Override
    public void initViews(View rootView) {
        if (rootView != null) {
            mAppbarLayout = mRootView.findViewById(R.id.app_bar_layout);
            mToolbar = mRootView.findViewById(R.id.tool_bar);
            mSlideline = mRootView.findViewById(R.id.slide_line);
            initSearchContainer();
            initErrorView(rootView);
            initNonTrustView(rootView);
            // Posts to the main looper because the handler shows or hides views with animations.
            mTimeOutHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Other message codes are ignored.
                    switch (msg.what) {
                        case MSG_HIDE_NON_TRUSTED_REMIND: {
                            hidNonTrustedRemind();
                            break;
                        }
                        case MSG_SHOW_NON_TRUSTED_REMIND: {
                            showNonTrustedRemind();
                            break;
                        }
                    }
                }
            };
            initProgressBar();
            // With false, this makes the web view visible on first layout.
            showProgress();
        }
    }

    /**
     * Subclasses can point at another bar through getLoadingProgressId.
     */
    private void initProgressBar() {
        mProgressBar = mRootView.findViewById(getLoadingProgressId());
    }

    private void initErrorView(View rootView) {
        // The switch is read once at construction, so a fragment keeps either the new or the old
        // error layout for its whole life.
        if (mShowRetryLayout) {
            initNewErrorView(rootView);
        } else {
            initOldErrorView(rootView);
        }
    }

    /**
     * Binds the new retry layout. Its retry callback reloads and marks the retry for reporting.
     */
    private void initNewErrorView(View rootView){
        mNewErrorLayout = rootView.findViewById(R.id.error_page_new);
        mRetryLayoutView = rootView.findViewById(R.id.retry_layout_view);
        mRetryLayoutView.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public void onRetry() {
                // Marks this reload as user-initiated, so onPageFinished can report the retry
                // outcome.
                mRetryFromTantu = true;
                reload();
            }
        });
    }

    /**
     * Both the whole error layout and its button reload on tap. showOldErrorView sets the same
     * listeners again whenever it shows the page.
     */
    private void initOldErrorView(View rootView) {
        mErrorLayout = rootView.findViewById(R.id.error_page);
        mErrorDescView = rootView.findViewById(R.id.error_desc);
        mErrorImageView = rootView.findViewById(R.id.error_image);
        mErrorButton = rootView.findViewById(R.id.error_button);
        mErrorLayout.setClickable(true);
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        mErrorButton.setClickable(true);
        mErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    private void initNonTrustView(View rootView) {
        mNonTrustedRemind = rootView.findViewById(R.id.non_trusted_remind);
    }

    /**
     * Needs both a toolbar and mCurrentActivity. With either missing nothing is set up, hideRMenus
     * included.
     */
    @Override
    protected void initToolbar() {
        LazToolbar toolbar = mToolbar;
        Activity activity = mCurrentActivity;
        if (toolbar != null && activity != null) {
            if (!isHideToolbar()) {
                // Navigation clicks keep the default handling; only the more item is intercepted.
                ToolbarMenuHandler menuHandler = new ToolbarMenuHandler(activity) {
                    @Override
                    public void onNavigationClick(View view) {
                        super.onNavigationClick(view);
                    }
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The more item opens the bottom dialog only under an AppCompatActivity,
                        // but it is consumed either way.
                        if(item.getItemId() == R.id.laz_ui_item_more){
                            FragmentActivity activity = DefaultRocketWebFragment.this.getActivity();
                            if (activity instanceof AppCompatActivity) {
                                MoreBottomDialog.showDialog((AppCompatActivity)activity);
                            }
                            return true;
                        }
                        return super.onMenuItemClick(item);
                    }
                };

                // Share is attached only when arguments exist and the original URL has sharing
                // enabled. Otherwise the plain toolbar menu is used.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    ShareConfig shareConfig = ShareConfig.getInstance();
                    // Sharing is decided from the __original_url__ argument, not the web view's
                    // URL, so later navigation does not change it.
                    String activityData = bundle.getString("__original_url__");
                    boolean activityShareSwitch = shareConfig.isWebPageAllowed(activityData);
                    if (activityShareSwitch) {
                        ToolbarShareHelper shareHelper = ToolbarShareHelper.getInstance();
                        shareHelper.attachShareMenu(toolbar, menuHandler);
                    } else {
                        toolbar.initWithMenu(menuHandler, R.menu.arise_toolbar_menu);
                    }
                } else {
                    toolbar.initWithMenu(menuHandler, R.menu.arise_toolbar_menu);
                }



                // Icon, theme and title style are set before the URL flags are read, and those
                // flags may then hide the whole toolbar.
                toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
                toolbar.applyThemeColors();
                toolbar.styleTitle();
                // Without a web view the title, bar flags and status bar are all left as they are.
                if (mRocketWebView != null) {
                    String title = mRocketWebView.getTitle();
                    String originalUrl = mRocketWebView.getOriginalUrl();
                    String currentUrl = mRocketWebView.getCurrentUrl();
                    boolean showTitle = true;
                    boolean navHide = false;
                    boolean statusbarHide = false;
                    // The original URL takes precedence over the current URL. titleHidden is read
                    // only from the original URL, so with only a current URL the title is always
                    // shown. A parse failure keeps the defaults of title shown and bars visible.
                    try {
                        if (!TextUtils.isEmpty(originalUrl)) {
                            Uri uri = Uri.parse(originalUrl);
                            // Example: an original URL with titleHidden=1 and
                            // lzd_navbar_hidden=true sets no title and hides both the toolbar and
                            // the slide line.
                            showTitle = !TextUtils.equals("1", uri.getQueryParameter("titleHidden"));
                            navHide = getNavHide(originalUrl);
                            statusbarHide = getStatusBarHide(originalUrl);
                        } else if (!TextUtils.isEmpty(currentUrl)) {
                            navHide = getNavHide(currentUrl);
                            statusbarHide = getStatusBarHide(currentUrl);
                        }
                    } catch (Throwable e) {
                        if (isLogEEnabled()) logE(" get show title error:" + e);
                    }
                    if (showTitle && !TextUtils.isEmpty(title)) {
                        toolbar.setTitle(title);
                    }
                    if (navHide) {
                        toolbar.setVisibility(View.GONE);
                        mSlideline.setVisibility(View.GONE);
                    } else {
                        // Only switch back when hidden, so the slide line is not toggled
                        // needlessly.
                        if (toolbar.getVisibility() != View.VISIBLE) {
                            toolbar.setVisibility(View.VISIBLE);
                            mSlideline.setVisibility(View.VISIBLE);
                        }
                    }
                    FragmentActivity fragmentActivity = getActivity();
                    // The status bar follows lzd_status_bar_hidden on every toolbar init, so a
                    // later page without the flag shows it again.
                    if (statusbarHide) {
                        StatusBarHelper.hideStatusBar(getActivity().getWindow());
                        StatusBarHelper.adjustFullScreen(getActivity());
                    } else {
                        StatusBarHelper.showStatusBar(fragmentActivity);
                    }
                }
            } else {
                // isHideToolbar hides the toolbar and slide line without reading any URL flag.
                toolbar.setVisibility(View.GONE);
                mSlideline.setVisibility(View.GONE);
            }
            // Runs even when the toolbar is hidden, so hideRMenus always clears the menus.
            updateToolbarMenus(toolbar);
        }
    }

    @Override
    protected WebViewClient initWebViewClient() {
        if (null != mWebViewClient) {
            return mWebViewClient;
        }
        if (mDefaultWebViewClient == null) {
            // Built once and reused on later calls.
            mDefaultWebViewClient = initDefaultWebViewClient();
        }
        return mDefaultWebViewClient;
    }

    @Override
    protected WVUCWebView initWebView() {
        // Records "default" as the link node type before the web view is bound.
        RocketRouterRecordManager.getInstance().setLinkNodeType("default");
        mRocketWebView = mRootView.findViewById(R.id.lazada_windvane_webview);
        return mRocketWebView;
    }
    /**
     * True means a third-party app took the URL, so the web view should not load it.
     */
    protected boolean interceptShouldOverrideUrlLoading(com.uc.webview.export.WebView webView, String url) {
        boolean intercept = RocketAppOpenUtils.getInstance().openThirdApp(getContext(), url);
        return intercept;
    }

    /**
     * Each call makes a new PageStateWebViewClient; initWebViewClient keeps the first one.
     */
    public PageStateWebViewClient initDefaultWebViewClient() {
        return new PageStateWebViewClient();
    }

    /**
     * Paired with unregisterErrorPageBR in onDestroy, so the receiver lives from create to
     * destroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerErrorPageBR();
    }

    /**
     * Passing true keeps hideErrorView and showProgress from forcing the web view visible here.
     */
    @Override
    public void onReload(String originUrl) {
        hideErrorView(true);
        showProgress(true);
    }

    /**
     * Order matters here. A page that intercepts the physical back key wins first, then web
     * history. Returning false lets the host handle back, for example by closing the fragment.
     */
    @Override
    public boolean allowBackPressed() {
        if (mLazadaNavigationHandler != null && mLazadaNavigationHandler.isInterceptPhysicalKey()) {
            // The page's handler takes the key even when web history could also go back.
            UtLogBuilderUtils.handleBackKey(mLazadaNavigationHandler);
            return true;
        }
        if (mRocketWebView != null && mRocketWebView.canGoBack()) {
            mRocketWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setActionBarEvent(RocketNavigationHandler lazadaNavigationHandler) {
        // Replaces any earlier handler. The next onPageStarted clears it again.
        mLazadaNavigationHandler = lazadaNavigationHandler;
    }

    /**
     * Records the code and description for the white-page data. Any failure is swallowed, so a
     * broken error layout never crashes the caller.
     */
    protected void showErrorView(String source, String errorCode, String errorDescribe) {
        // The state fields are written before any view work. Even if a view call throws and is
        // swallowed, the white-page data still records the error.
        try {
            mErrorCode = errorCode;
            mErrorDescribe = errorDescribe;
            mIsShowError = true;
            if (mRocketWebView != null) {
                mRocketWebView.setVisibility(View.GONE);
            }
            if (mShowRetryLayout) {
                // The title becomes the error code only when one is given, as in the old layout.
                if (!TextUtils.isEmpty(errorCode) && mToolbar != null) {
                    mToolbar.setTitle(errorCode);
                }
                mNewErrorLayout.setVisibility(View.VISIBLE);
                mRetryLayoutView.showError(new ErrorInfo("",getString(R.string.system_network_error_description),
                        "", false, errorDescribe,"",""));
                // The retry page result is reported once per fragment instance. The flag is never
                // reset, so later errors on the same fragment are not reported again.
                if(!isHaveShownTantuUI){
                    isHaveShownTantuUI = true;
                    // source names the origin, such as "webcontainer" from onError or the
                    // errorDomain of a broadcast.
                    RetryMonitor.reportMtopResult(source,errorDescribe,"",false);
                }
            } else {
                // The old page shows the code as title and the fixed network error text.
                // errorDescribe is kept only in the fields for the white-page data.
                showOldErrorView(errorCode, getString(R.string.system_network_error_description));
            }
        }catch (Throwable e){

        }
    }

    /**
     * isReloadView controls whether the web view is made visible again. The toolbar title is
     * cleared either way, since showErrorView may have put the error code there.
     */
    private void hideErrorView(boolean isReloadView) {
        // Clears the error flag first, so createWhitePageData after a reload no longer reports an
        // error page. mErrorCode and mErrorDescribe keep their last values.
        mIsShowError = false;
        if (mToolbar != null) mToolbar.setTitle("");

        if (mRocketWebView != null && isReloadView) {
            mRocketWebView.setVisibility(View.VISIBLE);
        }

        if(mShowRetryLayout){
            // Only hides the retry layout while it is shown, so repeated calls are harmless.
            if (mRetryLayoutView != null && mRetryLayoutView.getVisibility() == View.VISIBLE) {
                // The new error container and the retry view are hidden together.
                mNewErrorLayout.setVisibility(View.GONE);
                mRetryLayoutView.hide();
            }
        }else{
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.GONE);
                mErrorLayout.setClickable(false);
                mErrorDescView.setVisibility(View.GONE);
                mErrorImageView.setVisibility(View.GONE);
                mErrorButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * name becomes the toolbar title and description the text line. An empty description leaves
     * the text line as it was.
     */
    private void showOldErrorView(String name, String description) {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setClickable(true);
            mErrorLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(name) && mToolbar != null) {
                mToolbar.setTitle(name);
            }
            if (!TextUtils.isEmpty(description)) {
                mErrorDescView.setVisibility(View.VISIBLE);
                mErrorDescView.setText(description);
            }
            mErrorImageView.setVisibility(View.VISIBLE);
            mErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
            mErrorButton.setVisibility(View.VISIBLE);
            mErrorButton.setClickable(true);
            mErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    /**
     * Slides the banner up by its own height over 1 s and then hides it.
     */
    private void hidNonTrustedRemind() {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0F);
        animation.setDuration(1000L);
        mNonTrustedRemind.setAnimation(animation);
        mNonTrustedRemind.setVisibility(View.GONE);
    }

    /**
     * Slides the banner down from one height above over 1 s.
     */
    private void showNonTrustedRemind() {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(1000L);
        mNonTrustedRemind.setAnimation(animation);
        mNonTrustedRemind.setVisibility(View.VISIBLE);
    }


    /**
     * Hook for payment subclasses. True gates handleWhiteListCheck behind the remote switch, gives
     * changeCotainerView a container, makes isUseSystemWebViewOnCreate return true and ends
     * checkNonTrusted early.
     */
    protected boolean isPayFragment() {
        return false;
    }
    /**
     * Null unless changeCotainerView ran for a pay fragment.
     */
    public RelativeLayout getContainerView() {
        return mContainerView;
    }
    /**
     * Pay fragments check the bridge only when the remote switch is on. Its default is "false",
     * and parseBoolean treats anything other than "true" (any case) as false. The URL is recorded
     * either way, so onPageFinished compares hosts against it.
     */
    @Override
    protected void handleWhiteListCheck() {
        if (isPayFragment()) {
            String checkPayIsSwitch = RemoteConfigSys.getInstance()
                    .getConfig("url_check_switch", CONFIG_KEY_IS_CHECK_PAYMENT, "false").getValue();
            boolean isCheckPayment = Boolean.parseBoolean(checkPayIsSwitch);
            if (isCheckPayment) {
                UrlCheckUtil.updateJsBridgeEnabled(mCurrentActivity, mCurrentUrl);
            }
        } else {
            UrlCheckUtil.updateJsBridgeEnabled(mCurrentActivity, mCurrentUrl);
        }
        mWVJsBridgeEnableUrl = mCurrentUrl;
    }

    /**
     * Only pay fragments get a container view, so getContainerView returns null otherwise.
     */
    @Override
    protected void changeCotainerView() {
        if (isPayFragment()) {
            mContainerView = mRootView.findViewById(R.id.lazada_temp_windvane_fragmnet_container);
        }
    }
    /**
     * Tells analytics about the page and its URL. isbk and spm-cnt are added only once mComplete
     * is set. Failures are only logged, so the page monitor below still runs.
     */
    @Override
    public void onPageAppear() {
        if (isLogDEnabled()) logD("-onPageAppear---->[" + mPageName + "]");
        try {
            Activity activity = mCurrentActivity;
            if (activity != null){
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, mPageName);
                if(!TextUtils.isEmpty(mCurrentUrl)){
                    Uri uri = Uri.parse(mCurrentUrl);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
                    //更新 extra_h5_url
                    HashMap<String, String> properties = new HashMap<>(5);
                    properties.put("extra_h5_url", mCurrentUrl);

                    // scm is copied from the page URL only when the parameter is present.
                    if(uri.getQueryParameter("scm") != null){
                        properties.put("scm", uri.getQueryParameter("scm"));
                    }

                    if(mComplete){
                        properties.put("isbk", "1");
                            //增加spm-cnt字段
                            if(!TextUtils.isEmpty(mSpmcnt)){
                                properties.put("spm-cnt", mSpmcnt);
                            }
                    }
                    if (properties.size() > 0) {
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
                    }
                }
            }
        }catch (Exception e){
            if (isLogEEnabled()) logE("onPageAppear---->[" + mPageName + "],e:" + e);
        }

        // The web view's live URL is preferred over mCurrentUrl, which may lag behind redirects.
        String url = mCurrentUrl;
        if (mRocketWebView != null) {
            url = mRocketWebView.getUrl();
        }
        ThirdPageMonitor.getInstance().onPageResumed(this, url);
    }

    @Override
    public void onPageDisappear() {
        Activity activity = mCurrentActivity;
        if (activity != null) {
            if (isLogDEnabled()) logD("-onPageDisappear---->[" + mPageName + "]");
            updatePageProperties();
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, null);
        }

        // ThirdPageMonitor is told even when there is no current activity.
        String url = mCurrentUrl;
        if (mRocketWebView != null) {
            url = mRocketWebView.getUrl();
        }
        ThirdPageMonitor.getInstance().onPagePaused(this, url);
    }

    /**
     * Skipped when there is no spm-cnt, so no empty property is sent.
     */
    private void updatePageProperties() {
        if (TextUtils.isEmpty(mSpmcnt)) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>(4);
        //增加spm-cnt字段
        properties.put("spm-cnt", mSpmcnt);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mCurrentActivity, properties);
    }

    @Override
    public void onDestroy() {
        String url = null;
        if (mRocketWebView != null) {
            url = mRocketWebView.getUrl();
        }
        super.onDestroy();
        // detectTime "0" marks the destroy-time check; createWhitePageData defaults to "1". An
        // error page is always checked. Otherwise a report is sent only when no detection is
        // running and the remote switch, default "true", allows upload.
        if (isShouldDetectedWhitePage()) {
            // Static flag shared through RocketScreenUtil, set before the check so the check knows
            // the container is gone.
            RocketScreenUtil.containerDestroyed = true;
            RocketScreenUtil.WhitePageData fullData = createWhitePageData();
            fullData.detectTime = "0";
            if (mIsShowError) {
                RocketScreenUtil.checkWhitePage(fullData);
            } else if (!RocketScreenUtil.detecting) {
                // screenStatus is "1" when a check is already running and "0" otherwise.
                fullData.screenStatus = RocketScreenUtil.checking ? "1" : "0";
                if ("true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "uploadscreenshot_enable", "true"))) {
                    RocketUploadCenter.reportWhiteScreen(fullData);
                }
            }
        }
        ThirdPageMonitor.getInstance().onPageDestroyed(this);
        unregisterErrorPageBR();
        // Drops the retry listener, which holds this fragment through reload.
        if (null != mRetryLayoutView) {
            mRetryLayoutView.setOnRetryListener(null);
        }
    }

    /**
     * Clears the field so a later call passes null.
     */
    private void unregisterErrorPageBR() {
        LocalBroadcastManager.getInstance(LazGlobal.application).
                unregisterReceiver(errorPageBR);
        errorPageBR = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = "";
        // An empty toolbar title gives the share helper an empty string, never null.
        if (mToolbar != null && !TextUtils.isEmpty(mToolbar.getTitle())) {
            title = mToolbar.getTitle().toString();
        }
        // The share helper is a singleton, so the resumed fragment overwrites the URL and title
        // left by any other page.
        ToolbarShareHelper toolbarShareHelper = ToolbarShareHelper.getInstance();
        toolbarShareHelper.currentUrl = mCurrentUrl;
        toolbarShareHelper.title = title;
        IRocketTitleBarFun iRocketTitleBarHandle = RocketContainer.getInstance().getRocketWebViewHandle();
        if (null != iRocketTitleBarHandle) {
            // The title bar handle is rebound to this fragment's toolbar and search container on
            // every resume.
            iRocketTitleBarHandle.bindToolbar(mToolbar,this, mSearchContainer);
        }

        //降级页面需要刷新页面
        try {
            // A null or unparsable mCurrentUrl lands in the catch, and then no reload happens.
            Uri uri = Uri.parse(mCurrentUrl);
            String downgrade = uri.getQueryParameter("downgrade");
            // Example: a current URL with downgrade=1 reloads on every resume, as does
            // mForceRefreshOnResume. downgrade=0 or no parameter leaves the page as it is.
            if ((!TextUtils.isEmpty(downgrade) && TextUtils.equals(downgrade, "1"))
                    || mForceRefreshOnResume) {
                reload();
            }
        } catch (Throwable e) {
            //ignore
        }
        // Cookie syncing starts on resume. onPageFinished pushes cookies after each load.
        CookieSyncManager.getInstance().startSync();
        // Analytics page appear runs after the toolbar binding, so the share helper already holds
        // this page's URL and title.
        onPageAppear();
        if (isLogDEnabled()) logD("onResume[" + mCurrentUrl + "]");
    }

    /**
     * Subclasses return false to skip both white-page checks, the one on pause and the one on
     * destroy.
     */
    protected boolean isShouldDetectedWhitePage() {
        return true;
    }

    /**
     * Builds a fresh WhitePageData from the current fields on each call. onPause then adds a
     * target view and onDestroy changes detectTime before sending.
     */
    public RocketScreenUtil.WhitePageData createWhitePageData() {
        RocketScreenUtil.WhitePageData fullData = new RocketScreenUtil.WhitePageData();
        fullData.type = "H5";
        fullData.detectTime = "1";

        // Time since the component opened. For example, opened at 10000 and checked at 13500 gives
        // "3500".
        fullData.stayTime = String.valueOf(System.currentTimeMillis() - mOpenComponentTime);
        // eventId comes from the shared H5 tracking state, so every page tracked under it reports
        // the same id.
        fullData.eventId = RocketUploadCenter.H5TrackingState.eventId;

        fullData.url = mCurrentUrl;
        fullData.lazEventId = chooseLazEventId();
        fullData.linkNodeType = linkNodeType;
        if (getContext() != null) {
            // getContext is null once the fragment is detached, and arg2 is then left unset.
            fullData.arg2 = RocketScreenUtil.isExternalLaunch(getContext());
        }
        // Calling isRelocation here can promote MaybeRelocation to Relocation as a side effect.
        fullData.is302 = isRelocation();
        fullData.errorPage = mIsShowError;
        fullData.errorPageCode = mErrorCode;
        fullData.errorPageDescribe = mErrorDescribe;
        fullData.isUcCore = false;
        return fullData;
    }

    /**
     * MaybeRelocation becomes Relocation if this is asked before the page has finished loading.
     * Once it is Relocation it stays so, and later calls return true without looking at
     * mPageFinished.
     */
    private boolean isRelocation() {
        if (mRelocationStatus == RelocationStatus.Relocation) return true;
        if (mRelocationStatus == RelocationStatus.MaybeRelocation) {
            if (!mPageFinished) {
                mRelocationStatus = RelocationStatus.Relocation;
            }
        }
        return mRelocationStatus == RelocationStatus.Relocation;
    }

    @Override
    public void onPause() {
        // A white-page check runs on every pause, targeting the web view. onDestroy repeats it
        // without a target view.
        if (isShouldDetectedWhitePage()) {
            // detect page
            if (isLogDEnabled()) logD("onDestroy,container:" + mRocketWebView + ",isShowError:" + mIsShowError);
            RocketScreenUtil.WhitePageData fullData = createWhitePageData();
            fullData.targetView = mRocketWebView;
            RocketScreenUtil.checkWhitePage(fullData);
        }
        IRocketTitleBarFun iRocketTitleBarHandle = RocketContainer.getInstance().getRocketWebViewHandle();
        if (null != iRocketTitleBarHandle) {
            // The title bar handle is paused before super.onPause runs.
            iRocketTitleBarHandle.onPause();
        }

        super.onPause();
    }

    /**
     * Always reports the URL as handled, even when starting the route throws.
     */
    protected boolean navigation(com.uc.webview.export.WebView view, String url) {
        try {
            Dragon.fromUrl(mCurrentActivity,url).start();
        }catch (Throwable e){
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the web view only; super.onActivityResult is not called.
        if (null != mRocketWebView) {
            mRocketWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setJsBridgeEnabled() {
        // A false result from enableWVJsBridge is only logged; nothing else changes.
        if (!RocketContainer.getInstance().enableWVJsBridge(mCurrentActivity, mCurrentUrl)) {
            if (isLogDEnabled()) logD("-setJsBridgeEnabled: not in list");
        }
    }

    private void showProgress(boolean isReloadView) {
        if (mRocketWebView != null && !isReloadView) {
            mRocketWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once progress reaches 100.
     */
    private void hideProgress() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Nothing is checked for pay fragments, hosts that are empty or unparsable URLs.
     */
    private void checkNonTrusted(String url) {
        try {
            if (!canCheckNonTrusted()) return;
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
            if (TextUtils.isEmpty(uri.getHost())) {
                return;
            }
            if (isPayFragment()) {
                return;
            }
            uri.getHost();
            int flag = WebDomainUtil.DEFAULT_FLAG;
        } catch (Throwable e) {//ignore
        }
    }

    protected boolean canCheckNonTrusted(){
        return true;
    }
    /**
     * Subclasses return true to hide the toolbar and slide line whatever the URL flags say. The
     * hideRMenus clearing still runs.
     */
    protected boolean isHideToolbar() {
        return false;
    }

    private void initDefaultWVUCWebChromeClient() {
        // Made once and reused. This client handles the console reload and the progress bar.
        mDefaultWebChromeClient = new WVUCWebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Example: the message "Uncaught ReferenceError: webviewShowUp is not defined"
                // contains both words and, with the switch on, reloads mCurrentUrl.
                String message = consoleMessage.message();
                // Reloads the current URL when a console ReferenceError mentions webviewShowUp and
                // the rocket_config switch (default "true") allows it. The message is consumed
                // only if the reload was actually issued.
                if (!TextUtils.isEmpty(message) && message.contains("ReferenceError") && message.contains("webviewShowUp") &&
                        ConfigUtils.getBoolean("rocket_config", "reload_url_when_pre_hot_error", "true")) {
                    // reloadUrl returns false with no web view or an empty mCurrentUrl. In that
                    // case the message falls through to the default handling.
                    if (reloadUrl()) {
                        FullTraceLogger.warn(TAG, "onConsoleMessage: " + message);
                        return true;
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any other value shows it again, so a new load makes it
                // reappear.
                if (newProgress == 100) {
                    hideProgress();
                    checkNonTrusted(view.getUrl());
                } else {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // The bar takes the web view's progress value directly, which is here
                        // always below 100.
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }
        };
    }

    /**
     * Loads mCurrentUrl again instead of calling reload, so the page starts over from its stored
     * URL. true tells the caller a load was issued.
     */
    private boolean reloadUrl() {
        if (mRocketWebView == null) {
            return false;
        }
        if (TextUtils.isEmpty(mCurrentUrl)) {
            return false;
        }
        FullTraceLogger.info(TAG, "reload url");
        mRocketWebView.loadUrl(mCurrentUrl);
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mActivityCreated) {
            mActivityCreated = true;
            updateAppbarTransState();
        }
    }

    /**
     * Transparency needs both the wx_navbar_transparent argument and onAppBarTranslate returning
     * true. The base class returns false.
     */
    private void updateAppbarTransState() {
        Bundle bundle = getArguments();
        // A missing bundle or flag keeps the bars opaque.
        boolean lazTransparentNav = bundle != null ? bundle.getBoolean("wx_navbar_transparent", false) : false;
        if (lazTransparentNav && onAppBarTranslate()) {
            if (mToolbar != null) {
                // The slide line is hidden and elevation set to 0 so no divider or shadow shows
                // under the see-through bar.
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
                mSlideline.setVisibility(View.GONE);
                mToolbar.setElevation(0);
            }
            if (mAppbarLayout != null) {
                mAppbarLayout.setBackgroundColor(Color.TRANSPARENT);
                mSlideline.setVisibility(View.GONE);
                mAppbarLayout.setElevation(0);
                // Clearing the state list animator keeps the app bar from bringing its elevation
                // back on state changes.
                mAppbarLayout.setStateListAnimator(null);
            }
        }
    }

    /**
     * 是否设置appbar透明
     */
    protected boolean onAppBarTranslate() {
        return false;
    }

    /**
     * Subclasses may return another view id; initProgressBar looks it up in mRootView.
     */
    protected int getLoadingProgressId() {
        return R.id.loading_progress;
    }

    @Override
    protected void onError(String code, String msg, String fragmentName) {
        // Container errors report the source "webcontainer", the same tag the retry success report
        // uses.
        showErrorView("webcontainer",code, msg);
    }

    /**
     * Client that marks each load's start and finish. It flips mPageFinished and sends the
     * one-time page_start and page_finished events through the shared H5TrackingState. It also
     * reports link-node lifecycles when that switch is on, feeds ThirdPageMonitor, and refreshes
     * the JS bridge permission when the host changes.
     */
    private final class PageStateWebViewClient extends WebViewClient {
        /**
         * Start of the current load, used for the page_finish duration; 0 until the first
         * onPageStarted.
         */
        private long pageStartTime = 0;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            mPageFinished = false;
            // collect the start time , for lifecycle report
            pageStartTime = System.currentTimeMillis();
            if (isLogDEnabled()) logD("onPageStarted[" + url + "]");
            // Drops the navigation handler set by the previous page, so the new page must register
            // its own back-key interception again.
            mLazadaNavigationHandler = null;
            // The static isPageLoaded flag limits page_start tracking to once for the shared
            // tracking state, not once per page. Later navigations skip it.
            if (!RocketUploadCenter.H5TrackingState.isPageLoaded) {
                RocketUploadCenter.H5TrackingState.isPageLoaded = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("linkNodeType", linkNodeType);
                Activity activity = getActivity();
                // Uri.parse runs even for an empty URL. In that case only the builder is skipped,
                // and page_start is sent with a null builder.
                Uri uri = Uri.parse(url);
                RocketUploadCenter.Builder builder = null;
                if (!TextUtils.isEmpty(url)) {
                    String paramWhPrefetch = "wh_prefetch";
                    // Prefetch is detected by the text wh_prefetch anywhere in the URL, not only
                    // as a parameter name.
                    boolean usePrefetch = url.contains(paramWhPrefetch);
                    int deviceLevel = DeviceLevelEvaluator.getDeviceLevel();
                    boolean existZcache = ZCacheManager.getInstance().isCached(url);
                    builder = new RocketUploadCenter.Builder();
                    builder.usePrefetch = usePrefetch;
                    builder.useZCache = existZcache;
                    builder.deviceLevel = deviceLevel;
                }
                RocketUploadCenter.trackH5ComponentWithParams((FragmentActivity) activity, "page_start", params, uri, builder);
                // startTime is reset so the next tracked stage is timed from page start.
                RocketUploadCenter.H5TrackingState.startTime = System.currentTimeMillis();
            }
            // all link node lifecycle register : start
            if(RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()){
                // The start lifecycle carries a duration of 0 and no stage name, since nothing has
                // been timed yet.
                RocketAllLinkNodeMonitor.Lifecycle lifecycle =
                        RocketAllLinkNodeMonitor.getInstance().createLifecycle(
                                RocketAllLinkNodeMonitor.extractEventId(url), url, System.currentTimeMillis(), 0,
                                "", "page_start", "default", "zaldelio");
                RocketAllLinkNodeMonitor.reportLifecycle(lifecycle);
            }
            // all link node lifecycle register : end

            //h5 Content page monitoring
            ThirdPageMonitor.getInstance().onPageStarted(DefaultRocketWebFragment.this, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            try {
                // Set before anything else in the try, so a later failure still leaves the page
                // marked finished for isRelocation.
                mPageFinished = true;
                super.onPageFinished(webView, url);
                if (isLogDEnabled()) logD("onPageFinished: " + url);
                // Cookies set during this load are synced once it finishes.
                CookieSyncManager.getInstance().sync();

                // read the unique-bizid meta of the page
                if (DisplayUtils.isBizIdCheckEnabled()) {
                    // The script returns the content of the first meta tag named unique-bizid, or
                    // an empty string. The fragment itself is passed as the callback that receives
                    // that value.
                    DefaultRocketWebFragment.this.mRocketWebView.evaluateJavascript("javascript:(function() {\n" +
                            "      var metas = document.getElementsByTagName('meta');\n" +
                            "      for (var i = 0; i < metas.length; i++) {\n" +
                            "        if (metas[i].getAttribute('name') == 'unique-bizid') {\n" +
                            "          var content = metas[i].getAttribute('content');\n" +
                            "            return content;\n" +
                            "        }\n" +
                            "      }\n" +
                            "return '';" +
                            "    })()", DefaultRocketWebFragment.this);
                }

                // Like page_start, page_finished is tracked once per tracking state. The startTime
                // is reset so the next stage measures from here.
                if (!RocketUploadCenter.H5TrackingState.isPageReady) {
                    RocketUploadCenter.H5TrackingState.isPageReady = true;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("linkNodeType", linkNodeType);
                    RocketUploadCenter.trackH5ComponentWithParams(getActivity(), "page_finished",
                            params, Uri.parse(url), null);
                    RocketUploadCenter.H5TrackingState.startTime = System.currentTimeMillis();
                }

                if(RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()){
                    // collect the finish time , for lifecycle report
                    final long finishTime = System.currentTimeMillis();
                    // Example: a load started at 1000 and finished at 1850 reports a duration of
                    // 850 ms.
                    RocketAllLinkNodeMonitor.Lifecycle lifecycle =
                            RocketAllLinkNodeMonitor.getInstance().createLifecycle(
                                    RocketAllLinkNodeMonitor.extractEventId(url), url, finishTime,
                                    finishTime - pageStartTime, "processing_stage", "page_finish", "default", "zaldelio");
                    RocketAllLinkNodeMonitor.reportLifecycle(lifecycle);
                }

                // h5 Content finish page monitoring
                ThirdPageMonitor.getInstance().onPageFinished(DefaultRocketWebFragment.this, url);
                int progress = webView.getProgress();
                // A retry success is reported only after the user tapped retry on the new error
                // layout and the page reached 100%. The flag is cleared, so a single retry is
                // counted at most once.
                if(mShowRetryLayout && progress == 100 && mRetryFromTantu){
                    mRetryFromTantu = false;
                    RetryMonitor.reportMtopResult("webcontainer",null,"",true);
                    mRetryLayoutView.setRetryFirstLoadFlag(true);
                }
            } catch (Throwable e) {
                if (isLogEEnabled()) logE("onPageFinished error:" + e);
            }
            // The JS bridge permission is only recomputed when the host changes. A new path on the
            // same host keeps the earlier result. If either URL fails to parse, the exception is
            // swallowed and mWVJsBridgeEnableUrl keeps its old value.
            if (!TextUtils.equals(mWVJsBridgeEnableUrl, url)) {
                try {
                    // Uri.parse throws on a null mWVJsBridgeEnableUrl. That happens when
                    // handleWhiteListCheck has not run yet, and the catch below absorbs it.
                    Uri uri = Uri.parse(mWVJsBridgeEnableUrl);
                    Uri uri2 = Uri.parse(url);
                    // Example: going from host A path /x to host A path /y keeps the old
                    // permission. Going to host B recomputes it and stores the new URL.
                    if (!TextUtils.equals(uri.getHost(), uri2.getHost())){
                        UrlCheckUtil.updateJsBridgeEnabled(mCurrentActivity, url);
                        mWVJsBridgeEnableUrl = url;
                    }
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * The system web view is used for whitelisted models, URLs matching the substring filter, and
     * pay fragments.
     */
    @Override
    public boolean isUseSystemWebViewOnCreate() {
        String url = getOriUrl();
        return WebDomainUtil.isModelWhiteListed() || WebDomainUtil.matchesSubstringFilter(url) || isPayFragment();
    }
    protected boolean isBlankUrl() {
        // Example: a URL that extends the blank address to the path /blankpage passes the prefix
        // test but fails the path test, so only the exact /blank path counts as blank.
        if (mCurrentUrl != null && mCurrentUrl.startsWith(BLANK_URL)) {
            try {
                Uri uri = Uri.parse(mCurrentUrl);
                return BLANK_URL_PATH.equals(uri.getPath());
            } catch (Exception e) {
            }
        }
        return false;
    }

    public LazToolbar getToolbar() {
        return this.mToolbar;
    }

    @Override
    public boolean detectCloseZcache(String url) {
        return false;
    }

    /**
     * Only exactly "1" or "true" hide the bar. "TRUE", "yes" or a missing parameter leave it
     * shown.
     */
    private boolean getNavHide(String originalUrl) {
        Uri uri = Uri.parse(originalUrl);
        String value = uri.getQueryParameter("lzd_navbar_hidden");
        Boolean navHide = Boolean.valueOf(TextUtils.equals("1", value)) || TextUtils.equals("true", value);
        return navHide;
    }

    /**
     * Same rule as getNavHide: only "1" or "true".
     */
    private boolean getStatusBarHide(String originalUrl) {
        Uri uri = Uri.parse(originalUrl);
        String value = uri.getQueryParameter("lzd_status_bar_hidden");
        Boolean statusBarHide = Boolean.valueOf(TextUtils.equals("1", value)) || TextUtils.equals("true", value);
        return statusBarHide;
    }

    /** Reload the page when it comes back to the front (set by the page stack when pushed). */
    public void setForceRefreshOnResume(boolean forceRefreshOnResume) {
        mForceRefreshOnResume = forceRefreshOnResume;
    }

    /**
     * The navigation icon is a close (X) instead of a back arrow when the page's URL asks for it
     * with showClose=true (or 1).
     */
    public boolean isShowClose() {
        // The original URL wins; mCurrentUrl is used only when it is empty.
        String url = getOriUrl();
        if (TextUtils.isEmpty(url)) {
            url = mCurrentUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String value = Uri.parse(url).getQueryParameter("showClose");
            return TextUtils.equals("1", value) || TextUtils.equals("true", value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A payment page opened from the payment query's redirect carries customHeader=safePaymentHeader:
     * it is shown without the app toolbar.
     */
    protected boolean isSafePaymentHeader() {
        // Same URL choice as isShowClose. Parse failures count as no safe header.
        String url = getOriUrl();
        if (TextUtils.isEmpty(url)) {
            url = mCurrentUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return TextUtils.equals("safePaymentHeader", Uri.parse(url).getQueryParameter("customHeader"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Default start of the cashier's result page on the current site
     * (https://checkout-m.DOMAIN/cashier-polaris-result).
     */
    protected String getPaymentQuerySpecialLinkPrefix() {
        String domain = null;
        try {
            // A null mCurrentUrl or a lookup failure leaves the domain empty, and the prefix then
            // has no domain part.
            domain = WebDomainUtil.getMainDomain(Uri.parse(mCurrentUrl).getHost());
        } catch (Exception e) {
        }
        return "https://checkout-m." + (TextUtils.isEmpty(domain) ? "" : domain) + "/cashier-polaris-result";
    }

    /**
     * The cashier reached its result page: the native payment query page takes over (with the
     * page's query) and this web page closes.
     */
    protected void handlePaymentSpecial(Context context, String url) {
        try {
            // The candidate list and the native target go to replaceTargetUrl together with the
            // page URL. The remote config can replace the default candidates.
            String candidates = OrangeConfig.getInstance().getConfig("payment_native", "paymentQueryCandidateUrls",
                    "https://checkout-m.[domain]/cashier-polaris-result,https://www.[domain]/shipping/cashier-polaris-result");
            String target = LazRouteProvider.INSTANCE.replaceTargetUrl(candidates, url,
                    "shopapp://native.m.shopapp.example/paymentquery");
            // An empty result, or one equal to the page URL, starts nothing and leaves the page
            // open.
            if (TextUtils.isEmpty(target) || TextUtils.equals(target, url)) {
                return;
            }
            Dragon.fromUrl(context, target).start();
            // The web page is finished only after the native page was started, and only when its
            // activity is not already finishing.
            Activity activity = getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Throwable e) {
            FullTraceLogger.warn(TAG, "handlePaymentSpecial: " + e.getMessage());
        }
    }

    protected void updateToolbarMenus(LazToolbar toolbar) {
        Bundle arguments = getArguments();
        // Without arguments or a toolbar nothing changes.
        if (arguments == null || toolbar == null) {
            return;
        }

        // hideRMenus clears the menus set up earlier in initToolbar.
        if (arguments.getBoolean("hideRMenus", false)) {
            toolbar.clearMenus();
        }
    }

    private final class ErrorPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String domain = intent.getStringExtra("errorDomain");
            // -999999 stands in when the sender gives no errorCode. It reaches showErrorView as
            // the string "-999999", so the title still shows a code.
            int errorCode = intent.getIntExtra("errorCode", -999999);
            String errorDescription = intent.getStringExtra("errorDescription");
            String errorTrace = intent.getStringExtra("errorTrace");
            String errorCodeStr = errorCode + "";
            // The broadcast's errorDomain becomes the source for the retry report. The code is
            // shown as text, for example 404 as "404".
            showErrorView(domain, errorCodeStr, errorDescription);
        }
    }
}
