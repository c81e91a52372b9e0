/*
 * Hosts a web page inside a fragment: subclasses supply the layout, the WindVane web view, its
 * clients, toolbar, JS bridge setup and error display, and this base class wires them together and
 * loads the URL taken from the fragment arguments. onCreate parses the arguments into mArgs and
 * starts performance tracking, then onCreateView builds the view once and calls load, which reads
 * mArgs, so arguments must be parsed before the view is created. Lifecycle callbacks forward
 * resume and pause to the web view, toggle cookie syncing and report link-node lifecycle events,
 * and onDestroy tears the web view down before flushing pending reports. Helper methods walk the
 * web view's back/forward list to find or return to earlier URLs.
 */
package com.zalnotra.android.lazadarocket.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.d_2;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebViewClient;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.l_2;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import android.taobao.windvane.cache.StringBuilderUtil;
import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.extra.performance2.StringAppendUtils;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.base.LazBaseFragment;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.view.BackPressController;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.zaldelio.android.R;
import com.ta.utdid2.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements ValueCallback only to log returned JavaScript values, H5JSCallback to capture the
 * page's spm-cnt, and BackPressController so a back press first steps through web history.
 */
public abstract class ZaldelioBaseWebViewFragment extends LazBaseFragment
        implements ValueCallback<String>, UTTeamWork.H5JSCallback, BackPressController {

    private final static String TAG = "baseZaldelioFg";

    protected WVWebView mRocketWebView = null;
    protected Activity mCurrentActivity;

    protected View mRootView;
    protected String mPageName;
    protected String mSpmcnt;
    protected String mCurrentUrl;

    /**
     * False after a fresh view build and true when onCreateView runs again while mRootView still
     * exists, i.e. the cached view is reused; onAttach resets it to false.
     */
    protected boolean mComplete = false;
    /**
     * Starts equal to mStartCreateTime, as both are taken from the same clock reading in onCreate.
     */
    protected long mOpenComponentTime = 0;
    protected long mStartCreateTime = 0;
    protected long mEndCreateTime = 0;

    protected boolean mForceRefreshOnResume = false;
    protected String mHost;
    protected String mDomain;
    protected Args mArgs;
    /**
     * Filled lazily with the runtime subclass's simple name by getLogTag, so each subclass logs
     * under its own tag.
     */
    private String SUB_TAG = "";
    /**
     * Set to true by load after it runs handleWhiteListCheck, so the onResume that follows does
     * not repeat it; onPause clears it, so every later resume runs the check again.
     */
    private boolean hasCheckWhiteList = false; // 白名单检测

    /**
     * When non-empty this id takes priority over lazEventIdFromUrl in the container-create and
     * page-exit lifecycle events.
     */
    protected String lazEventIdFromWebview = "";
    protected String lazEventIdFromUrl = ""; 
    /**
     * The value "default" makes flushing and chooseLazEventId use the URL-derived event id; any
     * other value, including this initial one, makes them use the web-view id.
     */
    protected String linkNodeType = "zaldelio";

    /**
     * Layout inflated once per fragment instance by createView and held in mRootView.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FullTraceLogger.debug(getLogTag(), "-onAttach");
        // Clears mComplete so a reattached fragment starts out marked as not reusing a completed
        // view.
        mComplete = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isLogDEnabled()) {
            FullTraceLogger.debug(getLogTag(), "-onViewCreated");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isLogDEnabled()) {
            FullTraceLogger.debug(getLogTag(), "-onCreateView");
        }

        // Any failure while building the view is reported and logged rather than thrown, so the
        // fragment still returns a view; if inflation itself failed, the return is null.
        try {
            createView(inflater, container, savedInstanceState);
        } catch(Throwable e) {
            RocketUploadCenter.reportInitError("create_view_base", e.getMessage());
            FullTraceLogger.error(TAG, "createView error:" + e.getMessage());
        }
        // Returns the cached root when the view was already built, which lets the same web view
        // survive a view re-creation.
        return mRootView;
    }

    private void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole build runs only while mRootView is null; release is the only shown code that
        // clears it, so after a release a new onCreateView builds a fresh view and web view.
        if (mRootView == null) {
            // 初始化页面
            mRootView = inflater.inflate(getLayoutId(), container, false);

            // Order matters: initViews and changeCotainerView can use mRocketWebView, the clients
            // must be set before load starts navigation, and initToolbar runs after load so it can
            // read mCurrentUrl, mHost and mPageName.
            mRocketWebView = initWebView();
            this.initViews(mRootView);
            changeCotainerView();
            setWebViewClient();

            // Empty when no arguments were parsed, since getOriUrl then returns an empty string.
            String oriUrl = getOriUrl();
            RocketRouterRecordManager.getInstance().onContainerInit(oriUrl);

            // The URL-derived id is stored before the lifecycle event so the page-exit and flush
            // steps in onDestroy can use it later.
            lazEventIdFromUrl = RocketAllLinkNodeMonitor.getInstance().extractEventId(oriUrl);
            // 全链路埋点上报
            String eventId = TextUtils.isEmpty(lazEventIdFromWebview) ? lazEventIdFromUrl : lazEventIdFromWebview;
            // The fourth lifecycle argument is the elapsed time since the router timestamp; for
            // example a router stamp 350 ms before this reading gives 350.
            long time = System.currentTimeMillis();
            // 路由生命周期
            EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle(eventId,
                    oriUrl,
                    time,
                    time - RouterTimeManager.getInstance().getTimestamp(),
                    "router_stage",
                    "container_create",
                    "h5",
                    linkNodeType
            ));

            // Starts navigation; with null mArgs load does nothing, so the web view stays blank
            // and no error is raised.
            load(mArgs);
            initToolbar();

            mComplete = false;
        } else {
            // The view exists already, so no reload happens and only the flag records the reuse.
            mComplete = true;
        }
    }
    /**
     * Resets the static H5TrackingState, which every fragment instance shares, so a new page
     * restarts the started/loaded/ready flags and timing, then reports the open_component event.
     */
    private void initPerformance(Uri requestUrl) {
        RocketUploadCenter.H5TrackingState.isPageStarted = false;
        RocketUploadCenter.H5TrackingState.isPageLoaded = false;
        RocketUploadCenter.H5TrackingState.isPageReady = false;
        RocketUploadCenter.H5TrackingState.startTime = 0;
        RocketUploadCenter.H5TrackingState.eventId = "";

        // Builds an id of the form millis + "_" + a random value from 0 to 9999, e.g. a reading of
        // 1000 with random 42 gives "1000_42".
        RocketUploadCenter.H5TrackingState.eventId = System.currentTimeMillis() + "_" + new Random().nextInt(10000);
        RocketUploadCenter.H5TrackingState.startTime = System.currentTimeMillis();
        RocketUploadCenter.trackH5ComponentFromFragment(getActivity(), "open_component", requestUrl, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The create timestamp is taken before anything else so later timings measure from the
        // very start of onCreate.
        mStartCreateTime = System.currentTimeMillis();
        mCurrentActivity = this.getActivity();
        mOpenComponentTime = mStartCreateTime;

        if (isLogDEnabled()) {
            logD(d_2.b(UtTrackHelper.startBuilder("-onCreate[start:"), mStartCreateTime, "]"));
        }

        // Parsing must happen here because createView, load and getOriUrl all read mArgs; tracking
        // starts only when a non-empty URL was passed.
        mArgs = parseBundle(getArguments());
        String url = getOriUrl();
        if(!TextUtils.isEmpty(url)){
            initPerformance(Uri.parse(url));
        }
    }

    public abstract boolean isUseSystemWebViewOnCreate();

    @Override
    public void onStart() {
        super.onStart();
        if (isLogDEnabled()) {
            FullTraceLogger.debug(getLogTag(), UtTrackHelper.startBuilder("-onStart[").append(mCurrentUrl).append("]").toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLogDEnabled()) {
            logD(StringBuilderUtil.appendAndBuild(UtTrackHelper.startBuilder("-onStop["), mCurrentUrl, "]"));
        }
    }

    protected boolean isLogDEnabled() {
        return FullTraceLogger.isDebug();
    }

    protected boolean isLogEEnabled() {
        return FullTraceLogger.isDebug();
    }

    protected boolean isLogIEnabled() {
        return FullTraceLogger.isDebug();
    }

    protected void logD(String msg) {
        FullTraceLogger.debug(getLogTag(), msg);
    }

    protected void logI(String msg) {
        FullTraceLogger.info(getLogTag(), msg);
    }

    protected void logE(String msg) {
        FullTraceLogger.error(getLogTag(), msg);
    }

    /**
     * Caches the class name on first use; because the check is on emptiness, the lookup repeats
     * only if the name itself were empty.
     */
    protected String getLogTag() {
        if (TextUtils.isEmpty(SUB_TAG)) {
            SUB_TAG = getClass().getSimpleName();
        }

        return SUB_TAG;
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the superclass teardown, while the activity reference
        // used by updatePageStatus is still available.
        release();
        super.onDestroy();
        if (isLogIEnabled()) {
            logI(StringBuilderUtil.appendAndBuild(UtTrackHelper.startBuilder("-onDestroy["), mCurrentUrl, "]"));
        }
        // Prefers the id from the web view and falls back to the one parsed from the URL; the
        // page-exit event uses mCurrentUrl, which may be the decoded URL.
        String eventId = TextUtils.isEmpty(lazEventIdFromWebview) ? lazEventIdFromUrl : lazEventIdFromWebview;
        long time = System.currentTimeMillis();
        EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle(eventId,
                mCurrentUrl,
                time,
                0,
                "page_operate_stage",
                "page_exit",
                "h5",
                linkNodeType
        ));
        // 在onDestroy结束生命周期，统一上报
        if ("default".equals(linkNodeType)) {
            RocketAllLinkNodeMonitor.getInstance().flushPending(lazEventIdFromUrl);
        } else {
            // Non-default node types flush under the web-view id and then flush again pairing it
            // with the URL id; the default type flushes only the URL id.
            RocketAllLinkNodeMonitor.getInstance().flushPending(lazEventIdFromWebview);
            RocketAllLinkNodeMonitor.getInstance().flushPendingWithId(lazEventIdFromWebview, lazEventIdFromUrl);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isLogDEnabled()) {
            logD(StringBuilderUtil.appendAndBuild(UtTrackHelper.startBuilder("-onDestroyView["), mCurrentUrl, "]"));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isLogIEnabled()) {
            logI(StringBuilderUtil.appendAndBuild(UtTrackHelper.startBuilder("-onDetach["), mCurrentUrl, "]"));
        }
    }

    public abstract void initViews(View view);

    protected abstract WVWebView initWebView();

    protected abstract WebChromeClient initWebChromeClient();

    protected abstract WebViewClient initWebViewClient();

    protected abstract void initToolbar();

    public abstract boolean detectCloseZcache(String url);

    public abstract void setJsBridgeEnabled();

    /**
     * Default hook only enables the JS bridge; subclasses can override it to add their own checks,
     * and it is called from load and from onResume.
     */
    protected void handleWhiteListCheck() {
        setJsBridgeEnabled();
    }

    /**
     * Both clients come from subclass factories and are set only when initWebView returned a view;
     * otherwise the page has no clients.
     */
    private void setWebViewClient() {
        if (mRocketWebView != null) {
            mRocketWebView.setWebChromeClient(initWebChromeClient());
            mRocketWebView.setWebViewClient(initWebViewClient());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume after load, because load already ran the check and set the
        // flag.
        if (!hasCheckWhiteList) {
            handleWhiteListCheck();
        }
        if (isLogDEnabled()) {
            logD(StringBuilderUtil.appendAndBuild(UtTrackHelper.startBuilder("-onResume["), mCurrentUrl, "]"));
        }
        // Cookie syncing runs only while the fragment is resumed, matching the stopSync in
        // onPause.
        CookieSyncManager.getInstance().startSync();
        this.onPageAppear();
        if (mRocketWebView != null) {
            mRocketWebView.onResume();
        }
    }

    public abstract void onReload(String url);

    public abstract void onPageAppear();

    public abstract void onPageDisappear();

    @Override
    public void onPause() {
        super.onPause();

        if (isLogDEnabled()) {
            logD(StringBuilderUtil.appendAndBuild(UtTrackHelper.startBuilder("-onPause["), mCurrentUrl, "]"));
        }
        this.onPageDisappear();
        CookieSyncManager.getInstance().stopSync();
        // Forces the white-list check to run again on the next resume.
        hasCheckWhiteList = false;
        if (mRocketWebView != null) {
            mRocketWebView.onPause();
        }
    }

    /**
     * Tears down the web view and root view; safe to call more than once because each step checks
     * for null, and it also unregisters this fragment from UTTeamWork callbacks.
     */
    public void release() {
        if (isLogIEnabled()) {
            logI(StringBuilderUtil.appendAndBuild(UtTrackHelper.startBuilder("-release["), mCurrentUrl, "]"));
        }

        try{
            if (mRocketWebView != null) {
                mRocketWebView.setVisibility(View.GONE);//先要隐藏掉
                ViewParent parent = mRocketWebView.getParent();

                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeView(mRocketWebView);
                }
                // Child views are removed and the view destroyed only after it is detached from
                // its parent, then the field is nulled so every helper sees no web view.
                mRocketWebView.removeAllViews();
                mRocketWebView.destroy();
                mRocketWebView = null;
            }
            UTTeamWork.getInstance().unRegisterH5JSCallback(this);
            if (mRootView != null) {
                mRootView = null;
            }
        }catch (Exception e){
            if (isLogDEnabled()) {
                logE(l_2.a(e, UtTrackHelper.startBuilder("release,e:")));
            }
        }

        // Runs outside the try block, so the page status is cleared even when teardown threw.
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getActivity(), null);
    }

    /**
     * Returns true when the URL matches the original or final URL of the current history entry or
     * any earlier one, scanning backward until index 0 has been checked.
     */
    public boolean isExistPage(String url){
        if(mRocketWebView == null || TextUtils.isEmpty(url)){
            return false;
        }
        WebBackForwardList copyBackForwardList = mRocketWebView.copyBackForwardList();
        int index = copyBackForwardList.getCurrentIndex();
        int points = 0;
        while (true){
            // For example with current index 3 the loop checks entries 3, 2, 1 and 0, then stops
            // when delta reaches -1.
            int delta = points+index;
            if (delta < 0) {
                break;
            }
            WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(delta);
            if (itemAtIndex == null) {
                break;
            }
            String originalurl = itemAtIndex.getOriginalUrl();
            String oldurl = itemAtIndex.getUrl();
            if(url.equals(originalurl) || url.equals(oldurl)){
                return true;
            }
            points--;
        }

        return false;
    }

    /**
     * Steps back to the nearest earlier history entry whose original or final URL equals url; the
     * current entry itself is not checked, and false means no match or no web view.
     */
    public boolean backToUrl(String url){
        if(mRocketWebView == null || TextUtils.isEmpty(url)){
            return false;
        }
        WebBackForwardList copyBackForwardList = mRocketWebView.copyBackForwardList();
        int index = copyBackForwardList.getCurrentIndex();
        int end = 0;
        // Starts one step back; for example, with current index 4 and a match at index 2, points
        // ends at -2 and the view goes back two steps.
        int points = -1;

        while (true){
            int delta = points+index;
            if (mRocketWebView.canGoBackOrForward(points) == false) {
                break;
            }

            WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(delta);
            if (itemAtIndex == null) {
                break;
            }
            String originalurl = itemAtIndex.getOriginalUrl();
            String oldurl = itemAtIndex.getUrl();
            // The first match found is the nearest one, so older duplicates of the same URL are
            // ignored.
            if(url.equals(originalurl) || url.equals(oldurl)){
                end = points;
                break;
            }
            points--;
        }

        // end stays 0 when nothing matched, which returns false without navigating.
        if(end<0){
            mRocketWebView.goBackOrForward(end);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Holds the parsed fragment arguments; only parseBundle fills it and only this class reads it.
     */
    private static final class Args {
        /**
         * Compared with 49 in load to decide whether the URL is URL-decoded; getByte yields 0 when
         * the key is absent.
         */
        private byte fromWebActivity;
        private String originalUrl;
        private String method;
        private byte[] postData;

        Args() {
        }

        @Override
        public final String toString() {
            StringBuilder sb = UtTrackHelper.startBuilder("Args{oriUrl='");
            StringAppendUtils.appendAll(sb, this.originalUrl, '\'', ", method='");
            StringAppendUtils.appendAll(sb, this.method, '\'', ", web=");
            sb.append(this.fromWebActivity);
            sb.append(", data=");
            sb.append(Arrays.toString(this.postData));
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Returns the undecoded URL from the arguments, which may differ from mCurrentUrl after load
     * decodes it.
     */
    protected String getOriUrl() {
        return mArgs != null ? mArgs.originalUrl : "";
    }

    public final Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Empty string rather than null when the web view is absent or released.
     */
    public String getTopUrl() {
        if (mRocketWebView != null) {
            return mRocketWebView.getCurrentUrl();
        }

        return "";
    }

    /**
     * Scans history from the current entry backward and remembers the oldest entry whose URL is in
     * cleanUrls, then tries to go back one step past it so that entry and everything newer are
     * left behind.
     */
    public int backUntilCleanUrls(List<String> cleanUrls){
        int ret = 0;
        if(mRocketWebView == null || cleanUrls == null){
            return ret;
        }
        WebBackForwardList copyBackForwardList = mRocketWebView.copyBackForwardList();
        int index = copyBackForwardList.getCurrentIndex();
        int points = 0;
        int end = 0;
        while (true){
            int delta = points + index;
            // The step count here is relative to the current entry, like backToUrl, so the loop
            // stops at the start of history.
            if (mRocketWebView.canGoBackOrForward(points) == false) {
                break;
            }

            WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(delta);
            if(itemAtIndex == null){
                break;
            }
            String originalurl = itemAtIndex.getOriginalUrl();
            String oldurl = itemAtIndex.getUrl();
            // Each match overwrites end, so the oldest match wins; e.g. with index 3 and matches
            // at entries 2 and 1, end becomes -2 then -3, and the view goes back to entry 0.
            if(cleanUrls.contains(originalurl) || cleanUrls.contains(oldurl)){
                end = points -1;
            }
            points--;
        }
        if(end<0){
            // Goes that many steps back and returns 0 if that is possible, otherwise 1; with no
            // match the result is 0.
            if(mRocketWebView.canGoBackOrForward(end)){
                mRocketWebView.goBackOrForward(end);
                return ret;
            }
            return 1;
        }
        return end;
    }

    /**
     * Returns true when the back press was consumed by going back in web history, false to let the
     * host handle it.
     */
    @Override
    public boolean allowBackPressed() {
        if (mRocketWebView != null && mRocketWebView.canGoBack()) {
            mRocketWebView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Empty hook called during view creation after initViews and before the clients are set, for
     * subclasses that need to rearrange the container.
     */
    protected void changeCotainerView(){}

    /**
     * Reports the router_open event stamped with the router timestamp, records the report time in
     * a static field, then registers a url_load event whose node type is always "default"
     * regardless of linkNodeType.
     */
    protected void reportLifecycle() {
        // 网页开始加载上报
        RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.createLifecycle(lazEventIdFromUrl,
                getOriUrl(),
                RouterTimeManager.getInstance().getTimestamp(),
                0,
                "",
                "router_open",
                "h5",
                linkNodeType
        );
        RocketAllLinkNodeMonitor.getInstance().reportLifecycle(lifecycle);
        // Stored on the static monitor field, so the value is shared by all fragment instances.
        RocketAllLinkNodeMonitor.lastReportTime = System.currentTimeMillis();
        // url加载
        EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle(lazEventIdFromUrl,
                getOriUrl(),
                System.currentTimeMillis(),
                0,
                "container_create_stage",
                "url_load",
                "h5",
                "default"
        ));
    }

    /**
     * Validates and prepares the URL, runs the white-list check, then loads it by POST or GET; any
     * exception is caught and logged only in debug builds, leaving the page unloaded.
     */
    private void load(Args args) {
        if (args != null) {
            try {
                mCurrentUrl = getOriUrl();
                // An empty URL is sent to onError with the localized general error text followed
                // by "[url_null]".
                if (TextUtils.isEmpty(mCurrentUrl)) {
                    if (isLogEEnabled()) {
                        logE("ORIGINAL_URL==null");
                    }

                    this.onError("url_null", String.format("%s[%s]", getActivity().getString(R.string.system_general_error), "url_null"), mCurrentUrl);
                } else {
                    // For any other flag value the URL is URL-decoded; a failed decode is ignored
                    // and the raw URL is kept.
                    if (args.fromWebActivity != 49) {
                        try {
                            mCurrentUrl = IntentUtils.urlDecode(mCurrentUrl);
                        } catch (Throwable e) {
                        }
                    }
                    // The check runs before loading so the JS bridge is enabled for the first
                    // page; the flag prevents onResume repeating it.
                    handleWhiteListCheck();
                    hasCheckWhiteList = true;

                    Uri uri = Uri.parse(mCurrentUrl);
                    final String downgrade = uri.getQueryParameter("downgrade");//1: use the system WebView
                    // Only the exact value "1" switches to the system web view, and the setting is
                    // a static call, so it is not limited to this fragment.
                    if (!TextUtils.isEmpty(downgrade) && TextUtils.equals(downgrade, "1")) {
                        WVUCWebView.setUseSystemWebView(true);
                    }

                    mHost = uri.getHost();
                    mPageName = uri.buildUpon().clearQuery().build().toString();
                    String method = args.method;
                    AppLogger.log(TAG, "start load url:" + mCurrentUrl);
                    // The comparison is case-sensitive and the default method is "get"; the POST
                    // path bypasses loadUrl, so the utdid cookie and lifecycle reports it sends
                    // are not sent for POST pages.
                    if (TextUtils.equals(method, "post")) {
                        mRocketWebView.postUrl(mCurrentUrl, args.postData);
                    } else {
                        // The load_url event and start time are recorded only once per page,
                        // because initPerformance is the only shown code that clears
                        // isPageStarted.
                        if (!RocketUploadCenter.H5TrackingState.isPageStarted) {
                            RocketUploadCenter.trackH5ComponentFromFragment(getActivity(), "load_url", Uri.parse(mCurrentUrl), null);
                            RocketUploadCenter.H5TrackingState.isPageStarted = true;
                            RocketUploadCenter.H5TrackingState.startTime = System.currentTimeMillis();
                        }
                        loadUrl();
                    }
                }
            } catch (Throwable e) {
                final String oriUrl = getOriUrl();
                if (isLogEEnabled()) {
                    logE("load [error,url:" + oriUrl + ",e:" + e + " ]");
                }
            }
        }
    }

    /**
     * The utdid cookie is set and lifecycle reported before loading so the first request carries
     * the cookie; nothing happens without a web view.
     */
    protected void loadUrl() {
        if (mRocketWebView != null) {
            updateCookie();
            reportLifecycle();
            mRocketWebView.loadUrl(mCurrentUrl);
        }
    }

    protected abstract void onError(String errorCode, String errorMsg, String failingUrl);

    /**
     * Unlike onDestroy, this does not fall back to the other id, so it can return an empty string.
     */
    protected String chooseLazEventId() {
        String eventId = "";
        if ("default".equals(linkNodeType)) {
            eventId = lazEventIdFromUrl;
        } else {
            eventId = lazEventIdFromWebview;
        }
        return eventId;
    }

    /**
     * Returns null for a null bundle, which later makes load a no-op; the method falls back to
     * "get" only when the key is absent.
     */
    protected Args parseBundle(Bundle bundle) {
        if (isLogDEnabled()) {
            logD("-[parseBundle],bundle:" + bundle);
        }

        if (bundle == null) {
            return null;
        } else {
            Args args = new Args();
            args.originalUrl = bundle.getString("__original_url__");
            args.fromWebActivity = bundle.getByte("_from_web_activity_");
            args.method = bundle.getString("method", "get");
            args.postData = bundle.getByteArray("postData");
            return args;
        }
    }

    /**
     * Sets a utdid cookie for the current URL; any failure is ignored and loading continues
     * without it.
     */
    protected void updateCookie() {
        try {
            // 设置utdid
            JsBridgeUtils.setCookie2(mCurrentUrl, "utdid=" + UTDevice.getUtdid(getContext()));
        } catch (Exception e) {
        }
    }

    /**
     * Reloads mCurrentUrl through loadUrl, so the cookie and lifecycle reports repeat; onReload is
     * called even when the web view is gone.
     */
    public void reload() {
        if (mRocketWebView != null) {
            loadUrl();
        }
        onReload(mCurrentUrl);
    }

    /**
     * Receives page analytics calls, possibly from other pages, and keeps only those whose context
     * resolves to this fragment's activity, directly or through a MutableContextWrapper.
     */
    @Override
    public void onH5JSCall(Object contextObject, Map<String, String> params) {
        if (isLogDEnabled()) {
            FullTraceLogger.debug(getLogTag(), UtTrackHelper.startBuilder("-onH5JSCall[")
                    .append(mCurrentUrl)
                    .append("]")
                    .toString());
        }
        Activity activity = null;

        if (contextObject instanceof Activity) {
            activity = (Activity) contextObject;
        } else if (contextObject instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) contextObject;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                activity = (Activity) contextWrapper.getBaseContext();
            }
        }

        // A call whose context cannot be resolved to an Activity leaves activity null and is
        // therefore ignored while the fragment has an activity.
        if (activity == getActivity()) {
            // The first non-empty value, from "spm-cnt" or else "spmcnt", is kept for the
            // fragment's lifetime, yet setH5SpmCnt is applied again on every matching call.
            if (TextUtils.isEmpty(mSpmcnt)) {
                mSpmcnt = params.get("spm-cnt");
                if (TextUtils.isEmpty(mSpmcnt)) {
                    mSpmcnt = params.get("spmcnt");
                }
            }
            if (!TextUtils.isEmpty(mSpmcnt)) {
                setH5SpmCnt(mSpmcnt);
            }
        }
    }

    /**
     * The result of a JavaScript evaluation is only logged, and only when info logging is on.
     */
    @Override
    public void onReceiveValue(String str) {
        if (isLogIEnabled()) {
            logI(WebStringUtils.concat("-value:", str));
        }
    }

    /**
     * Results go straight to the web view so its file choosers and bridge calls get their data;
     * with no web view the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRocketWebView != null) {
            mRocketWebView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
