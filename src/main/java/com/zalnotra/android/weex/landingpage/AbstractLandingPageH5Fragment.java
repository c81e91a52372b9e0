/*
 * Hosts an H5 landing page inside a fragment. It takes a prepared RocketWebView from
 * LandingPageSession, or creates one, attaches it to the inflated layout, and builds the toolbar,
 * progress bar and error view around it. The nested web-view clients send one-shot page_start and
 * page_finished reports, pass request URLs through DomainRedirectUtils, and mark navigations as
 * relocations so white-screen reports can tell redirects apart. onCreate must read session state
 * before onCreateView builds the views once. onPause and onDestroy each snapshot the page through
 * createWhitePageData for white-screen detection, and onDestroy calls release first. Subclasses
 * decide toolbar hiding and URL routing.
 */
package com.zalnotra.android.weex.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.util.ConfigHelper;
import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnotra.android.base.LazBaseFragment;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lazadarocket.manager.LazadaNavigationBarMgt;
import com.zalnotra.android.lazadarocket.ui.navigationbar.ActionBarEventSink;
import com.zalnotra.android.lazadarocket.webclient.RocketBaseWebViewClient;
import com.zalnotra.android.lazadarocket.webclient.RocketWebChromeClient;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.adapter.DomainRedirectUtils;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;
import com.zalnotra.android.rocket.util.RocketAppOpenUtils;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.share.config.ShareConfig;
import com.zalnotra.android.weex.WebPerformanceObject;
import com.zalnotra.android.weex.share.ToolbarShareHelper;
import com.zalnotra.android.weex.utils.UploadHelper;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.nav.extra.NavExtraUtils;
import com.zaldelio.android.R;
import com.ta.utdid2.device.UTDevice;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Base fragment for landing pages. It receives action-bar handlers through ActionBarEventSink, H5
 * tracking parameters through UTTeamWork.H5JSCallback, Handler messages, and the result of the
 * page's bizid script through ValueCallback.
 */
public abstract class AbstractLandingPageH5Fragment extends LazBaseFragment
                implements ActionBarEventSink, UTTeamWork.H5JSCallback, Handler.Callback, ValueCallback<String> {

    /**
     * Log tag passed to AppLogger.logError when a page-finished callback throws.
     */
    private static final String TAG = "";
    public static final String CONFIG_KEY_IS_CHECK_PAYMENT = "is_check_payment";


    private static final int MSG_HIDE_NON_TRUSTED_REMIND = 1;
    private static final int MSG_SHOW_NON_TRUSTED_REMIND = 2;

    
    /**
     * Status bar height in pixels, shared by every instance because it is static. -1 means it has
     * not been resolved yet. If the platform resource is missing it stays -1, so the lookup is
     * tried again on the next call.
     */
    private static int STATUS_BAR_HEIGHT = -1;
    /**
     * Bound to the main looper with this fragment as its Handler.Callback, so its messages reach
     * handleMessage on the UI thread.
     */
    private Handler mTimeOutHandler;
    private ProgressBar mProgress;
    protected RocketWebView mRocketWebView = null;
    /**
     * False while onCreateViewInner builds a new view tree. True when that method finds mRootView
     * already present and reuses it. onAttach resets it to false.
     */
    private boolean mComplete = false;

    protected View mRootView;
    /**
     * Context taken from LandingPageSession. onH5JSCall accepts events whose sender is this
     * context or the current activity, and release clears the tracker's page status on it.
     */
    private Context mLPContext;
    private Activity mCurrentActivity;
    private RelativeLayout mContainerView = null;
    private volatile boolean mCreated = false;
    private View mErrorVeiw;
    private TextView mErrorDescVeiw;
    private ImageView mErrorImageView;
    private Button mErrorButton;
    /**
     * Error state recorded by showErrorView and cleared (flag only) by hideErrorView.
     * createWhitePageData copies all three into white-screen reports.
     */
    private boolean mIsShowError = false;
    private String mErrorCode = "";
    private String mErrorDescribe = "";
    /**
     * Set false in the UC client's onPageStarted and true in its onPageFinished. isRelocation
     * reads it to decide whether a possible redirect counts as a real one.
     */
    protected boolean mPageFinished = false;
    /**
     * URL from LandingPageSession, read in onCreate. loadUrl loads it, getOriUrl falls back to it,
     * and white-screen reports and the share helper carry it.
     */
    private String mCurrentUrl;
    private AppBarLayout app_bar_layout;
    /**
     * Handler installed through setActionBarEvent. Each page start clears it, so a handler set by
     * one page is never used for the next. When set, the toolbar navigation click goes to it
     * instead of the default behaviour.
     */
    protected RocketNavigationHandler mLazadaNavigationHandler;

    private RocketSearchViewContainer mSearchContainer;
    private LazToolbar mToolbar;
    private View mStatusBarBgView;

    /**
     * Declared final so subclasses cannot bypass the field that the toolbar click handler and the
     * page-start reset both depend on.
     */
    @Override
    public final void setActionBarEvent(RocketNavigationHandler event) {
        this.mLazadaNavigationHandler = event;
    }

    /**
     * NotRelocation means the last routed URL was not rerouted. MaybeRelocation means it was
     * rerouted but not yet judged. Relocation means the reroute went to a home or landing page, or
     * the page had not finished when the status was queried.
     */
    private enum RelocationStatus {
        NotRelocation, MaybeRelocation, Relocation,
    }

    /**
     * Written by the UC client's handleZaldelioUrl and read, and possibly promoted, by
     * isRelocation.
     */
    private RelocationStatus mRelocationStatus = RelocationStatus.NotRelocation;

    private View mNonTrustedRemind;
    private String mDomain;

    /**
     * Set in onCreate. createWhitePageData subtracts it from the current time, so a page opened
     * 1500 ms earlier reports stayTime "1500".
     */
    public long mOpenComponmentTime = 0;
    /**
     * First non-empty spm value received from the page. Once set, it is kept and re-applied on
     * every later H5 callback.
     */
    private String mSpmcnt;

    /**
     * Event id read from the fragment arguments in onCreate. It is copied into the report builders
     * for page_start (UC client) and page_finished (both clients).
     */
    private String nlp_eventId = "";

    // 刷新标记
    private boolean mNeedRefresh = false;
    private String mPageName;
    private String mHost;


    /**
     * Builds a snapshot of the page for white-screen detection. Timing, URL, event ids, launch
     * source, redirect status, error state and web-view engine facts are read at call time.
     * detectTime defaults to "1"; onDestroy overrides it to "0". Reading is302 through
     * isRelocation can promote MaybeRelocation to Relocation as a side effect. Prehot is reported
     * only when the web view says it was prehot and the remote feature switch is on. isUcCore and
     * prehot both read false once release has cleared mRocketWebView.
     */
    private RocketScreenUtil.WhitePageData createWhitePageData() {
        RocketScreenUtil.WhitePageData data = new RocketScreenUtil.WhitePageData();

        data.type = "";
        data.detectTime = "1";
        data.stayTime = String.valueOf(System.currentTimeMillis() - mOpenComponmentTime);
        data.eventId = RocketUploadCenter.H5TrackingState.eventId;
        data.url = mCurrentUrl;
        data.lazEventId = RocketAllLinkNodeMonitor.getInstance().extractEventId(mCurrentUrl);
        data.linkNodeType = "default";
        if (getContext() != null) {
            // Only filled when the fragment is still attached to a context; otherwise arg2 keeps
            // its default.
            data.arg2 = RocketScreenUtil.isExternalLaunch(getContext());
        }
        data.is302 = isRelocation();
        data.errorPage = mIsShowError;
        data.errorPageCode = mErrorCode;
        data.errorPageDescribe = mErrorDescribe;
        data.isUcCore = (mRocketWebView != null && mRocketWebView.getUCExtension() != null);

        data.isLandingPage = true;

        boolean isOpenPreHot = ConfigHelper.isCommonFeatureEnabled("enable_landingpage_prehot");
        data.isLandingPagePrehot = mRocketWebView != null && mRocketWebView.isPrehot() && isOpenPreHot;
        return data;
    }

    /**
     * release runs first, so the snapshot built here always sees a null mRocketWebView and reports
     * no UC core and no prehot.
     */
    @Override
    public void onDestroy() {
        release();
        super.onDestroy();

        // When an error page is showing, the snapshot goes straight to checkWhitePage. Otherwise
        // it is uploaded only if no detection is already running, and only while the remote switch
        // (default "true") allows it.
        if (isShouldDetectedWhitePage()) {
            RocketScreenUtil.containerDestroyed = true;
            RocketScreenUtil.WhitePageData data = createWhitePageData();
            data.detectTime = "0";
            if (mIsShowError) {
                RocketScreenUtil.checkWhitePage(data);
            } else if (!RocketScreenUtil.detecting){
                // Marks the report with "1" when a screen check is still in progress at destroy
                // time.
                data.screenStatus = RocketScreenUtil.checking ? "1" : "";

                boolean detectUseExternalLibrary = "true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "uploadscreenshot_enable", "true"));

                if (detectUseExternalLibrary) {
                    RocketUploadCenter.reportWhiteScreen(data);
                }
            }
        }
    }

    /**
     * Resumes the web view, then hands the current URL and toolbar title to the shared share
     * helper so its menu acts on this page. It binds this fragment's toolbar and search container
     * as the active navigation bar views, which onPause clears, and restarts cookie syncing, which
     * onPause stops.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mRocketWebView != null) {
            mRocketWebView.onResume();
        }

        String title = "";
        if (mToolbar != null && !TextUtils.isEmpty(mToolbar.getTitle())) {
            title = mToolbar.getTitle().toString();
        }

        ToolbarShareHelper helper = ToolbarShareHelper.getInstance();
        helper.currentUrl = mCurrentUrl;
        helper.title = title;
        LazadaNavigationBarMgt.getInstance().bindViews(mToolbar, this, mSearchContainer);

        CookieSyncManager.getInstance().startSync();
        pageAppear();
    }


    /**
     * Reads the lzd_navbar_hidden query parameter. "1" or "true" means hidden; any other value, or
     * no value, means shown. For example "?lzd_navbar_hidden=true" gives true and
     * "?lzd_navbar_hidden=0" gives false. Uri.getQueryParameter throws on non-hierarchical URIs,
     * which initToolbar catches.
     */
    private boolean getNavHide(String url) {
        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter("lzd_navbar_hidden");
        return Boolean.valueOf(Boolean.valueOf(TextUtils.equals("1", value)) || TextUtils.equals("true", value));
    }
    
    
    /**
     * Returns 0 for a null context. Otherwise it resolves the platform status_bar_height dimension
     * once and caches it in STATUS_BAR_HEIGHT for all later calls.
     */
    public static int getStatusBarHeight(Context context) {
        if(context == null) {
            return 0;
        }
        if (STATUS_BAR_HEIGHT < 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                STATUS_BAR_HEIGHT = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return STATUS_BAR_HEIGHT;
    }

    /**
     * Clears the error flag and hides every part of the error view, and empties the toolbar title
     * that showErrorView set to the error code. The web view is made visible only when
     * isHideWebView is true, which is how reload uses it.
     */
    private void hideErrorView(boolean isHideWebView) {
        mIsShowError = false;
        if (mErrorVeiw != null) {
            mErrorVeiw.setVisibility(View.GONE);
            mErrorVeiw.setClickable(false);
            mErrorDescVeiw.setVisibility(View.GONE);
            mErrorImageView.setVisibility(View.GONE);
            mErrorButton.setVisibility(View.GONE);
        }
        if(mToolbar != null) {
            mToolbar.setTitle("");
        }
        if (mRocketWebView != null && isHideWebView) {
            mRocketWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends an open_component report for the page's original URL and restarts the shared upload
     * timer, so later page reports measure from this point.
     */
    private void initPerformance(Uri uri) {
        UploadHelper.reportPage(getActivity(), "open_component", uri, null);
        UploadHelper.UploadTrackingState.startTime = System.currentTimeMillis();
    }

    protected Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Once Relocation is reached, it stays. MaybeRelocation is promoted to Relocation when queried
     * before the page has finished. For example, a rerouted URL followed by onPause before
     * onPageFinished reports true. If the page finished first, it stays MaybeRelocation and
     * returns false.
     */
    private boolean isRelocation() {
        if(mRelocationStatus == RelocationStatus.Relocation) {
            return true;
        }

        if(mRelocationStatus == RelocationStatus.MaybeRelocation) {
            if (!mPageFinished) {
                mRelocationStatus = RelocationStatus.Relocation;
            }
        }

        return mRelocationStatus == RelocationStatus.Relocation;
    }

    /**
     * Builds the view tree only when mRootView is null. A second onCreateView keeps the existing
     * views and only sets mComplete. The steps are ordered: the layout must be inflated before
     * initRocketWebView looks up its container, and the web view must exist before the clients are
     * installed and before initToolbar reads its title and URLs.
     */
    private void onCreateViewInner(Context context, LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        if (mRootView == null) {
            // 创建WebView根View
            int view = viewId();
            mRootView = inflater.inflate(view, container, false);

            mNonTrustedRemind = mRootView.findViewById(R.id.non_trusted_remind);
            mProgress = mRootView.findViewById(R.id.lazada_web_loading_progress);

            // Needs mRootView, because the web view is added to the lazada_windvane_webview
            // container inside it.
            mRocketWebView = initRocketWebView(getOriUrl());

            // Exposes a WebPerformanceObject to page JavaScript under the name "myObj".
            mRocketWebView.addJavascriptInterface(new WebPerformanceObject(), "myObj");

            mStatusBarBgView = mRootView.findViewById(R.id.status_bar_bg_view);
            // Hidden by default. resizeStatusBarHeight is what sizes and colours it.
            mStatusBarBgView.setVisibility(View.GONE);


            mToolbar = (LazToolbar) mRootView.findViewById(R.id.tool_bar);
            app_bar_layout = (AppBarLayout) mRootView.findViewById(R.id.app_bar_layout);
            mSearchContainer = new RocketSearchViewContainer(mRootView);

            if (mToolbar != null) {
                FontHelper.applyToolbarFont(mToolbar);
            }

            mErrorVeiw = mRootView.findViewById(R.id.lazada_error_page);
            mErrorDescVeiw = (TextView) mRootView.findViewById(R.id.lazada_error_desc);
            mErrorImageView = (ImageView) mRootView.findViewById(R.id.lazada_error_image);
            mErrorButton = (Button) mRootView.findViewById(R.id.lazada_error_button);

            // 初始化WebView
            setWebViewClient();
            // show loading view
            showProgress();
            // Records container initialisation for the original URL, not the session URL, so the
            // router record matches how the page was opened.
            RocketRouterRecordManager.getInstance().onContainerInit(getOriUrl());
            ChameleonDimens.init(getContext());
            initToolbar(mToolbar, mCurrentActivity);

            // Marks this call as a fresh build, as opposed to the reuse branch below.
            mComplete = false;

        } else {
            mComplete = true;
        }
    }

    private final void pageAppear() {
    }

    /**
     * Tells the default UT tracker the page disappeared and clears its page status for the current
     * activity. It does nothing when no activity was captured in onCreate.
     */
    private final void pageDisappear() {
        if (mCurrentActivity != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(mCurrentActivity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity, null);
        }
    }
    
    protected boolean isPayFragment() {
        return false;
    }

    /**
     * Reloads mCurrentUrl, hides the error view and makes the web view visible again through
     * hideErrorView(true). showProgress(true) leaves the web view's visibility alone, so it does
     * not undo that step.
     */
    public void reload() {
        if(mRocketWebView != null) {
            loadUrl();
        }
        hideErrorView(true);
        showProgress(true);
    }

    /**
     * Gives the status bar background the real status bar height and a white colour, but only when
     * that height exceeds the laz_ui_adapt_27dp dimension. For example, a 96 px bar against an 81
     * px dimension is applied, while an equal or shorter bar leaves the view unchanged. It needs
     * an attached activity.
     */
    private void resizeStatusBarHeight() {
        int statusBarHeight = getStatusBarHeight(getActivity());
        if (statusBarHeight > getActivity().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_27dp)) {
            ViewGroup.LayoutParams layoutParams = mStatusBarBgView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mStatusBarBgView.setLayoutParams(layoutParams);
            mStatusBarBgView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Uses the UC variants. getWebChromeClient and getWebViewClient build the system-engine
     * counterparts.
     */
    private void setWebViewClient() {
        mRocketWebView.setWebChromeClient(getUCWebChromeClient());
        mRocketWebView.setWebViewClient(getUCWebViewClient());
    }


    /**
     * Slides the reminder down from one of its own heights above its position to its place over
     * 1000 ms while making it visible.
     */
    private void showNonTrustedRemind() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(1000);
        mNonTrustedRemind.setAnimation(translateAnimation);
        mNonTrustedRemind.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the toolbar and app bar transparent and flat, removing their elevation and state
     * animator, only when the wx_navbar_transparent argument is true and the subclass opts in
     * through onAppBarTranslate.
     */
    private void updateAppbarTransState() {
        Bundle bundle = getArguments();
        boolean isAppBarTranslucentValid = bundle != null ? bundle.getBoolean("wx_navbar_transparent", false) : false;
        if (isAppBarTranslucentValid && onAppBarTranslate()) {
            if (mToolbar != null) {
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
                mToolbar.setElevation(0f);
            }
            if (app_bar_layout != null) {
                app_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                app_bar_layout.setElevation(0f);
                app_bar_layout.setStateListAnimator(null);
            }
        }
    }
    
    
    /**
     * Subclass opt-in for the transparent app bar. The default false keeps the bar opaque even
     * when the argument asks for transparency.
     */
    protected boolean onAppBarTranslate() {
        return false;
    }

    /**
     * Removes all toolbar menus when the hideRMenus argument is true. initToolbar calls it last,
     * so it also strips a share or default menu added just before.
     */
    private void updateToolbarMenus(LazToolbar toolbar) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isValidMenu = bundle.getBoolean("hideRMenus", false);
            if (toolbar != null && isValidMenu) {
                toolbar.clearMenus();
            }
        }
    }

    /**
     * Resets mComplete on every attach, before onCreateView decides whether the view is new or
     * reused.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mComplete = false;
    }

    /**
     * Collects state before any view exists. It takes the session context, captures the activity,
     * reads the event id and original URL from the arguments, stamps the open time and creates the
     * main-thread handler. It also registers for H5 tracking callbacks (undone in release),
     * resolves the country domain, creates the cookie sync manager that onResume and onPause start
     * and stop, and reads the session URL.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLPContext = LandingPageSession.getInstance().getContext();
        mCurrentActivity = getActivity();
        Bundle bundle = getArguments();

        mOpenComponmentTime = System.currentTimeMillis();
        // behavior track
        if (bundle != null) {
            nlp_eventId = bundle.getString("", "");

            // The open_component report is sent only when the page was opened with a non-empty
            // original URL.
            String start = bundle.getString("__original_url__");
            if(!TextUtils.isEmpty(start)) {
                Uri uri = Uri.parse(bundle.getString("__original_url__"));
                initPerformance(uri);
            }
        }

        mTimeOutHandler = new Handler(Looper.getMainLooper(), this);

        UTTeamWork.getInstance().registerH5JSCallback(this);

        mDomain = I18NMgt.getInstance(mCurrentActivity).getENVCountry().getDomain("pages.lazada");

        CookieSyncManager.createInstance(mCurrentActivity);

        mCurrentUrl = LandingPageSession.getInstance().getCurrentUrl();

        // Points session tracking at this activity before the page loads.
        LandingPageSession.getInstance().updateTrackingContext(getCurrentActivity());

        // Re-bases the session's context wrapper onto this activity, so a web view prepared
        // earlier through that wrapper now runs against the activity that shows it.
        MutableContextWrapper contextWrapper = LandingPageSession.getInstance().getContextWrapper();
        if (null != contextWrapper) {
            contextWrapper.setBaseContext(getCurrentActivity());
        }
    }

    /**
     * Returns the same mRootView on every call, because onCreateViewInner builds it only once per
     * fragment instance.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        onCreateViewInner(getCurrentActivity(), inflater, container, savedInstanceState);

        return mRootView;
    }
    

    /**
     * Reads the message code and reports every message as handled.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        int what = msg.what;
        return true;
    }

    /**
     * Before loading, it sets a utdid cookie for mCurrentUrl carrying this device's UTDevice id. A
     * failure there is swallowed, so the page still loads without the cookie.
     */
    protected void loadUrl() {
        if (mRocketWebView != null) {
            try {
                String ver = "utdid=" + (UTDevice.getUtdid(getContext()));
                JsBridgeUtils.setCookie2(mCurrentUrl, ver);
            } catch (Exception e) {

            }
            mRocketWebView.loadUrl(mCurrentUrl);
        }
    }

    /**
     * Layout to inflate. An override must still supply every id that onCreateViewInner and
     * initRocketWebView look up, or those lookups return null.
     */
    protected int viewId() {
        return R.layout.lazada_windvane_landingpage_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hides the web view, removes its children, detaches it from its parent and drops the
     * reference. It destroys the toolbar, unregisters the H5 callback and clears mRootView. Any
     * exception inside that block is swallowed. The tracker's page status is cleared outside the
     * try, so that step runs even when the teardown fails part way.
     */
    public void release() {
        try {
            if (mRocketWebView != null) {
                mRocketWebView.setVisibility(View.GONE);
                mRocketWebView.removeAllViews();
                ViewParent parent = mRocketWebView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mRocketWebView);
                }
                mRocketWebView = null;
            }
            if (mToolbar != null) {
                mToolbar.destroy();
                mToolbar = null;
            }
            UTTeamWork.getInstance().unRegisterH5JSCallback(this);

            if (mRootView != null) {
                mRootView = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mLPContext, null);

    }

    @Override
    public void onReceiveValue(String s) {

    }

    /**
     * Passes activity results on to the web view, for example for file choosers the page started.
     * Results are dropped once release has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRocketWebView != null) {
            mRocketWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The URL the page was opened with: the "__original_url__" argument, else the session's URL. */
    protected String getOriUrl() {
        Bundle bundle = getArguments();
        String url = bundle != null ? bundle.getString("__original_url__") : null;
        return !TextUtils.isEmpty(url) ? url : mCurrentUrl;
    }

    /**
     * Reuses the session's prepared web view when one exists. Otherwise it creates a new one and,
     * in test or debug builds, shows a toast. The landing-page info id from the activity intent is
     * set on the view, or reset to null so a value from an earlier use does not carry over. The
     * view is removed from any previous parent first, because a view with a parent cannot be added
     * again. It then fills the layout's web-view container.
     */
    protected RocketWebView initRocketWebView(String url) {

        RocketRouterRecordManager.getInstance().setLinkNodeType("default");
        mRocketWebView = LandingPageSession.getInstance().getWebView();
        if (mRocketWebView == null) {
            mRocketWebView = new RocketWebView(getCurrentActivity());
            if(Config.TEST_ENTRY || Config.DEBUG) {
                Toast.makeText(getCurrentActivity(), "OLP OPT Error, RocketWebView is null", Toast.LENGTH_LONG).show();
            }
        }

        if (getActivity() != null && getActivity().getIntent() != null) {
            if (mRocketWebView != null && mRocketWebView instanceof RocketWebView) {
                String landingPageInfoUId = getActivity().getIntent().getStringExtra("");
                if (!TextUtils.isEmpty(landingPageInfoUId)) {
                    mRocketWebView.setLandingPageInfoUId(landingPageInfoUId);
                } else {
                    mRocketWebView.setLandingPageInfoUId(null);
                }
            }
        }
        if(mRocketWebView.getParent() != null) {
            ((ViewGroup)mRocketWebView.getParent()).removeView(mRocketWebView);
        }
        FrameLayout windvane_container = (FrameLayout) mRootView.findViewById(R.id.lazada_windvane_webview);

        windvane_container.addView(mRocketWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mRocketWebView;
    }

    /**
     * Does nothing for a null toolbar. If the subclass hides it, the toolbar is gone. Otherwise it
     * gets a menu handler, with the share menu only when ShareConfig allows the original URL, and
     * theme colours. Title and visibility come from the web view: titleHidden=1 on the original
     * URL suppresses the title, and lzd_navbar_hidden is read from the original URL, else the
     * current URL. For example, "?titleHidden=1&lzd_navbar_hidden=1" leaves no title and a hidden
     * toolbar. Menu removal from arguments always runs last.
     */
    protected void initToolbar(LazToolbar toolbar, Context context) {
        if (toolbar != null) {
            if (!hideToolar()) {
                ToolbarMenuHandler handler = new ToolbarMenuHandler(context){
                    @Override
                    public void onNavigationClick(View view) {
                        // Reads the field at click time, so a handler the page set after the
                        // toolbar was built is still used. The default navigation runs only when
                        // none is set.
                        RocketNavigationHandler handler = mLazadaNavigationHandler;
                        if (handler != null) {
                            UtLogBuilderUtils.handleNavigation(handler);
                        } else {
                            super.onNavigationClick(view);
                        }
                    }
                };
                Bundle bundle = getArguments();
                if (bundle != null) {
                    ShareConfig shareConfig = ShareConfig.getInstance();
                    String originalUrl = bundle.getString("__original_url__");
                    boolean isShareEnabledForCurrentUrl = shareConfig.isWebPageAllowed(originalUrl);
                    if(isShareEnabledForCurrentUrl) {
                        ToolbarShareHelper.getInstance().setupShareMenu(toolbar, handler);
                    }else {
                        toolbar.initWithDefaultMenu(handler);
                    }
                }else {
                    toolbar.initWithDefaultMenu(handler);
                }

                toolbar.applyThemeColors();
                if (mRocketWebView != null) {
                    String title = mRocketWebView.getTitle();
                    String originUrl = mRocketWebView.getOriginalUrl();
                    String currentUrl = mRocketWebView.getCurrentUrl();
                    boolean isNavHidden = false;
                    boolean isTitleVisible = true;
                    // URL parsing failures leave the defaults: title visible and toolbar shown.
                    try {
                        if(!TextUtils.isEmpty(originUrl)) {
                            Uri uri = Uri.parse(originUrl);
                            String value = uri.getQueryParameter("titleHidden");
                            if (TextUtils.equals("1", value)) {
                                isTitleVisible = false;
                            }

                            isNavHidden = getNavHide(originUrl);
                        }else if(!TextUtils.isEmpty(currentUrl)){
                            isNavHidden = getNavHide(currentUrl);
                        }
                    }catch (Throwable e) {

                    }
                    if(isTitleVisible && !TextUtils.isEmpty(title)) {
                        toolbar.setTitle(title);
                    }
                    if(!isNavHidden) {
                        if (toolbar.getVisibility() != View.VISIBLE) {
                            toolbar.setVisibility(View.VISIBLE);
                        }
                    }else {
                        toolbar.setVisibility(View.GONE);
                    }
                }
            }else {
                toolbar.setVisibility(View.GONE);
            }
            updateToolbarMenus(toolbar);
        }
    }


    /**
     * Ignores callbacks whose sender is not an Activity, or is neither this fragment's activity
     * nor the session context, so other pages' tracking events do not reach this one. The spm
     * value is looked up only while none is cached, and any non-empty result is pushed with
     * setH5SpmCnt.
     */
    @Override
    public void onH5JSCall(Object sender, Map<String, String> params) {
        if (!(sender instanceof Activity)) {
            return;
        }
        if (sender != mCurrentActivity && sender != mLPContext) {
            return;
        }
        Objects.toString(params);
        // The assignment inside the condition stores the first lookup, so the second lookup runs
        // only when the first is empty. A cached non-empty value skips both.
        if (TextUtils.isEmpty(mSpmcnt) && TextUtils.isEmpty((mSpmcnt = params.get("")))) {
            mSpmcnt = params.get("");
        }
        if (!TextUtils.isEmpty(mSpmcnt)) {
            setH5SpmCnt(mSpmcnt);
        }
    }


    /**
     * Clears the navigation bar binding first, then runs the white-screen check with the web view
     * as its target while the view is still attached and showing. After that it pauses tracking,
     * cookie sync and the web view.
     */
    @Override
    public void onPause() {
        LazadaNavigationBarMgt.getInstance().clearViews();
        if (isShouldDetectedWhitePage() && mRocketWebView != null) {
            RocketScreenUtil.WhitePageData data = createWhitePageData();

            data.targetView = mRocketWebView;

            RocketScreenUtil.checkWhitePage(data);
        }
        super.onPause();
        pageDisappear();
        CookieSyncManager.getInstance().stopSync();
        if(mRocketWebView != null) {
            mRocketWebView.onPause();
        }
    }

    /**
     * Reads the remote switch for landing-page white-screen detection. The default "true" keeps
     * detection on when the config is absent. Subclasses may override it.
     */
    protected boolean isShouldDetectedWhitePage() {
        boolean isOpen = "true".equals(RemoteConfigSys.getInstance().getString("laz_weex_push_method_config", "landingpage_white_screen_detect", "true"));
        
        return isOpen;
    }

    protected abstract boolean hideToolar();

    /**
     * Subclass routing for a URL the web view is about to open. True means the fragment took over
     * the URL. The UC client passes a null web view.
     */
    protected  abstract boolean navigation(android.webkit.WebView webView, String url);

    /**
     * Tries to hand the URL to an external app. The clients treat true as handled and skip further
     * routing.
     */
    protected boolean interceptShouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return RocketAppOpenUtils.getInstance().openThirdApp(getContext(), url);
    }


    /**
     * Only stores the flag; nothing shown in this class reads it back.
     */
    public void needRefresh(boolean need) {
        mNeedRefresh = need;
    }

    public RelativeLayout getContainerView() {
        return mContainerView;
    }

    public RocketWebView getRocketWebView() {
        return mRocketWebView;
    }

    public LazToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Empty string once release has dropped the web view.
     */
    public String getTopUrl() {
        return mRocketWebView != null ?
                mRocketWebView.getCurrentUrl() : "";
    }

    protected WebViewClient getUCWebViewClient() {
        return new LandingPageUcWebViewClient(mCurrentActivity);
    }
    

    /**
     * System-engine counterpart of getUCWebChromeClient. Progress 100 hides the bar; any other
     * value shows it with that progress.
     */
    protected WVWebChromeClient getWebChromeClient() {
        return new LandingPageChromeClient(mToolbar, this.getContext()) {

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progress == 100) {
                    AbstractLandingPageH5Fragment.this.hideProgress();
                } else {
                    if (null != mProgress) {
                        mProgress.setVisibility(View.VISIBLE);
                        mProgress.setProgress(progress);
                    }
                }
            }
        };
    }

    /**
     * Drives the progress bar from page progress: 100 hides it through hideProgress, anything
     * lower shows it at that value. The toolbar and context are captured now, so this must run
     * after mToolbar is assigned, which onCreateViewInner ensures by building the toolbar first.
     */
    protected WVUCWebChromeClient getUCWebChromeClient() {
        return new RocketWebChromeClient(mToolbar, this.getContext()) {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progress == 100) {
                    AbstractLandingPageH5Fragment.this.hideProgress();
                } else {
                    if (null != mProgress) {
                        mProgress.setVisibility(View.VISIBLE);
                        mProgress.setProgress(progress);
                    }
                }
            }
        };
    }

    protected android.webkit.WebViewClient getWebViewClient() {
        return new LandingPageSystemWebViewClient(mCurrentActivity);
    }

    /**
     * UC web-view client. It reports load errors and shows the error view, routes app URLs through
     * the fragment, tracks relocation and page timing, and rewrites request domains.
     */
    private final class LandingPageUcWebViewClient extends RocketBaseWebViewClient {

        /**
         * Sends a custom laz_container hit, event id 19999, with the error code, description and
         * failing URL, then replaces the web view with the error view.
         */
        @Override
        protected void reportError(String errorCode, String description, String failingUrl) {
            Map<String , String> ext = new HashMap<>();
            ext.put("error_code", errorCode + "");
            ext.put("desc", description);
            ext.put("url", failingUrl);
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                    "laz_container",
                    19999,
                    "landingpage_error_detail",
                    null,
                    null,
                    ext);

            UtTrackHelper.sendTrack(builder.build());
            showErrorView(errorCode, description);
        }

        /**
         * Routes the URL through the subclass's navigation and records how it classified the URL.
         * A reroute to the main host with a root-like path, or to a web or page host with a
         * landing_page or home path, is a certain Relocation. Other reroutes stay MaybeRelocation
         * until isRelocation judges them against mPageFinished. A URL that is not rerouted resets
         * the status to NotRelocation.
         */
        @Override
        protected boolean handleZaldelioUrl(WebView view, String url) {
            boolean reroute = navigation(null, url);

            if(reroute) {
                mRelocationStatus = RelocationStatus.MaybeRelocation;
                // a redirect to the home page or a landing page counts as relocation
                boolean isRedirectToHome = false;
                try {
                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();
                    if (NavExtraUtils.isMainHost(uri) && NavExtraUtils.matchesRegex("\\/*", path)) {
                        isRedirectToHome = true;
                    } else if ((NavExtraUtils.isWebHost(uri) || NavExtraUtils.isPageHost(uri))
                            && (NavExtraUtils.matchesRegex("(/landing_page.*)|", path) || NavExtraUtils.matchesRegex("/home", path))) {
                        isRedirectToHome = true;
                    }
                } catch (Exception e) {

                }
                if (isRedirectToHome) {
                    mRelocationStatus = RelocationStatus.Relocation;
                }
            }else {
                mRelocationStatus = RelocationStatus.NotRelocation;
            }

            return reroute;
        }

        @Override
        protected boolean interceptUrlLoading(WebView webView, String url) {
            return AbstractLandingPageH5Fragment.this.interceptShouldOverrideUrlLoading(null, url);
        }

        public LandingPageUcWebViewClient(Activity activity) {
            super(activity);
        }

        /**
         * Marks the page unfinished and drops the previous page's navigation handler. The
         * page_start report, which carries nlp_eventId, goes out only while the shared
         * debugEnabled flag is unset; setting it here stops later page starts, in any instance,
         * from reporting again.
         */
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            mPageFinished = false;
            mLazadaNavigationHandler = null;

            if (!UploadHelper.UploadTrackingState.debugEnabled) {
                UploadHelper.UploadTrackingState.debugEnabled = true;
                UploadHelper.Builder builder = new UploadHelper.Builder();
                builder.nlp_eventId = nlp_eventId;
                UploadHelper.reportPage(AbstractLandingPageH5Fragment.this.getActivity(), "page_start", Uri.parse(s), builder);
                UploadHelper.UploadTrackingState.startTime = System.currentTimeMillis();
            }
        }

        /**
         * mPageFinished is set before anything else, so a relocation query after this point no
         * longer promotes a possible redirect. When bizid checking is enabled, the script returns
         * the content of the page's unique-bizid meta tag, or an empty string, to this fragment's
         * onReceiveValue. page_finished is reported once while the shared initialized flag is
         * unset. Any failure is logged, not rethrown.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            try {
                mPageFinished = true;
                super.onPageFinished(webView, s);
                CookieSyncManager.getInstance().sync();

                if (DisplayUtils.isBizIdCheckEnabled()) {
                    String script = "javascript:(function() {\n" +
                            "      var metas = document.getElementsByTagName('meta');\n" +
                            "      for (var i = 0; i < metas.length; i++) {\n" +
                            "        if (metas[i].getAttribute('name') == 'unique-bizid') {\n" +
                            "          var content = metas[i].getAttribute('content');\n" +
                            "            return content;\n" +
                            "        }\n" +
                            "      }\n" +
                            "return '';" +
                            "    })()";

                    mRocketWebView.evaluateJavascript(script, AbstractLandingPageH5Fragment.this);
                }

                if (!UploadHelper.UploadTrackingState.initialized) {
                    UploadHelper.UploadTrackingState.initialized = true;
                    UploadHelper.Builder builder = new UploadHelper.Builder();
                    builder.nlp_eventId = nlp_eventId;
                    UploadHelper.reportPage(AbstractLandingPageH5Fragment.this.getActivity(), "page_finished", Uri.parse(s), builder);
                    UploadHelper.UploadTrackingState.startTime = System.currentTimeMillis();
                }
            } catch (Throwable e) {
                AppLogger.logError(AbstractLandingPageH5Fragment.TAG, "onpagefinished error:", e);
            }
        }

        /**
         * Rewrites the request URL's domain through DomainRedirectUtils before default handling.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, DomainRedirectUtils.redirectDomain(s));
        }

        /**
         * Request-object requests are passed on unchanged, without the domain rewrite.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    /**
     * System-engine web-view client with the same page reporting and domain rewriting as the UC
     * client. It does not update mPageFinished or the relocation status.
     */
    private final class LandingPageSystemWebViewClient extends LandingPageWebClient {

        public LandingPageSystemWebViewClient(Activity activity) {
            super(activity);
        }

        /** Like the UC client: third-party apps first, then the fragment's own routing. */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Short-circuits, so the subclass's navigation is consulted only when no external app
            // took the URL.
            return interceptShouldOverrideUrlLoading(view, url) || navigation(view, url);
        }

        /**
         * Clears the navigation handler like the UC client. Its page_start report passes no
         * builder, so it carries no nlp_eventId.
         */
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLazadaNavigationHandler = null;
            if (!UploadHelper.UploadTrackingState.debugEnabled) {
                UploadHelper.UploadTrackingState.debugEnabled = true;
                UploadHelper.reportPage(AbstractLandingPageH5Fragment.this.getActivity(), "page_start", Uri.parse(url), null);
                UploadHelper.UploadTrackingState.startTime = System.currentTimeMillis();
            }
        }

        /**
         * Unlike the UC client, it checks the web view for null before running the bizid script,
         * so a callback after release skips the script.
         */
        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            try {
                super.onPageFinished(view, url);
                CookieSyncManager.getInstance().sync();

                if (DisplayUtils.isBizIdCheckEnabled() && mRocketWebView != null) {
                    String script = "javascript:(function() {\n" +
                            "      var metas = document.getElementsByTagName('meta');\n" +
                            "      for (var i = 0; i < metas.length; i++) {\n" +
                            "        if (metas[i].getAttribute('name') == 'unique-bizid') {\n" +
                            "          var content = metas[i].getAttribute('content');\n" +
                            "            return content;\n" +
                            "        }\n" +
                            "      }\n" +
                            "return '';" +
                            "    })()";

                    mRocketWebView.evaluateJavascript(script, AbstractLandingPageH5Fragment.this);
                }

                if (!UploadHelper.UploadTrackingState.initialized) {
                    UploadHelper.UploadTrackingState.initialized = true;
                    UploadHelper.Builder builder = new UploadHelper.Builder();
                    builder.nlp_eventId = nlp_eventId;
                    UploadHelper.reportPage(AbstractLandingPageH5Fragment.this.getActivity(), "page_finished", Uri.parse(url), builder);
                    UploadHelper.UploadTrackingState.startTime = System.currentTimeMillis();
                }
            } catch (Throwable e) {
                AppLogger.logError(AbstractLandingPageH5Fragment.TAG, "onpagefinished error:", e);
            }
        }

        /**
         * Same domain rewrite as the UC client, for the system engine.
         */
        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return super.shouldInterceptRequest(view, DomainRedirectUtils.redirectDomain(url));
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

    }

    /**
     * Records the error code and description for white-screen reports, even when the error layout
     * is missing. It shows the error layout with the code as toolbar title and the description
     * only when non-empty. Both the whole error view and its button call reload. The web view is
     * hidden last.
     */
    protected void showErrorView(String errorCode, String errorDescribe) {

        mIsShowError = true;
        mErrorCode = errorCode;
        mErrorDescribe = errorDescribe;
        if (mErrorVeiw != null) {
            mErrorVeiw.setClickable(true);
            mErrorVeiw.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errorCode)){
                if (mToolbar != null) {
                    mToolbar.setTitle(errorCode);
                }
            }
            if (!TextUtils.isEmpty(errorDescribe)) {
                mErrorDescVeiw.setVisibility(View.VISIBLE);
                mErrorDescVeiw.setText(errorDescribe);
            }
            mErrorImageView.setVisibility(View.VISIBLE);
            mErrorVeiw.setOnClickListener(new View.OnClickListener() {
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
        if (mRocketWebView != null) {
            mRocketWebView.setVisibility(View.GONE);
        }
    }

    /**
     * First display of a page: makes sure the web view is visible.
     */
    protected void showProgress() {
        showProgress(false);
    }

    /**
     * Only affects the web view: false makes it visible, true leaves it as it is. The progress bar
     * itself is shown by the chrome clients' progress callbacks.
     */
    protected void showProgress(boolean isHideWebView) {
        if (mRocketWebView != null && !isHideWebView) {
            mRocketWebView.setVisibility(View.VISIBLE);
            
        }
    }

    /**
     * Called by the chrome clients when progress reaches 100.
     */
    protected void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

}
