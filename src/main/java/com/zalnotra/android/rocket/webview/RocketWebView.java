package com.zalnotra.android.rocket.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's web view (a WindVane web view): it also keeps what the app's web pages need about
 * it: its kind when it was made ahead of use (pre-initialised, pre-rendered, pre-hot), its
 * property (the business that made it), the state of its load (finished, failed, scripts
 * injected) and the landing page it serves.
 */
public class RocketWebView extends WVUCWebView {

    /** Why the view was made ahead of use. */
    public enum WebViewClassification {
        Normal,
        PreInit,
        PreRender,
        PreHot
    }

    /**
     * Counts views built and not yet destroyed, across all instances; each constructor chain
     * raises it exactly once.
     */
    private static final AtomicInteger LIVE_COUNT = new AtomicInteger();
    /**
     * Process-wide switch, volatile so a change made on one thread is seen on others.
     */
    private static volatile boolean okHttpRequestEnabled;

    /**
     * Never null: the constructor and the setter both turn null into Normal.
     */
    private WebViewClassification classification = WebViewClassification.Normal;
    private boolean classificationCached;
    private WebViewProperty webViewProperty;
    private boolean destroyed;
    private boolean loadFinished;
    private boolean preLoadUrlFinished;
    private boolean loaderError;
    private boolean jsInjected;
    private boolean backStage;
    private boolean flashWebView;
    private boolean flashPreHotWebView;
    private boolean defaultWebview;
    private com.zalnotra.android.rocket.pha.core.phacontainer.IWebView.IWebViewListener listener;
    private String pageKey;
    /** Load times of the page this view pre-loaded (0 when it was not pre-loaded). */
    public long mPreloadStartLoad;
    public long mPreloadPageStartLoad;
    public long mPreloadPageFinishedLoad;
    public String mPreloadUrl;
    private String webViewType;
    private String jfyCachedJson;
    private String allLinkNodeEventId;
    private String landingPageInfoUId;
    private String earlyScript;
    private final WebViewLoadStage loadStage = new WebViewLoadStage();
    /** When this view was made (wall clock, ms); pages ask it through the JS bridge. */
    private final long webViewCreateTime = System.currentTimeMillis();

    public long getWebViewCreateTime() {
        return webViewCreateTime;
    }

    public RocketWebView(Context context) {
        super(context);
        LIVE_COUNT.incrementAndGet();
    }

    /** A view for a PHA page: reports to listener, for the page with pageKey. */
    public RocketWebView(Context context,
                         com.zalnotra.android.rocket.pha.core.phacontainer.IWebView.IWebViewListener listener,
                         String pageKey) {
        // Chains to the single-context constructor so the live count is raised only once.
        this(context);
        this.listener = listener;
        this.pageKey = pageKey;
    }

    public RocketWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LIVE_COUNT.incrementAndGet();
    }

    public RocketWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LIVE_COUNT.incrementAndGet();
    }

    public RocketWebView(Context context, WebViewClassification classification) {
        this(context);
        this.classification = classification == null ? WebViewClassification.Normal : classification;
    }

    // ---- requests ----

    /** Whether page requests go through the app's own HTTP client. */
    public static boolean isOkHttpRequestEnabled() {
        return okHttpRequestEnabled;
    }

    /**
     * Reads the same static flag as isOkHttpRequestEnabled.
     */
    public static boolean isOkHttpRequest() {
        return okHttpRequestEnabled;
    }

    public static void setOkHttpRequestEnabled(boolean enabled) {
        okHttpRequestEnabled = enabled;
    }

    // ---- kind ----

    public WebViewClassification getWebViewClassification() {
        return classification;
    }

    public void setWebViewClassification(WebViewClassification classification) {
        this.classification = classification == null ? WebViewClassification.Normal : classification;
    }

    /** Marks the view as taken from the cache of views made ahead of use. */
    public void setWebViewClassificationCached() {
        classificationCached = true;
    }

    public boolean isWebViewClassificationCached() {
        return classificationCached;
    }

    public boolean isPreInit() {
        return classification == WebViewClassification.PreInit;
    }

    public boolean isPreRender() {
        return classification == WebViewClassification.PreRender;
    }

    public boolean isPreHot() {
        return classification == WebViewClassification.PreHot;
    }

    /**
     * Same as isPreHot, under another capitalisation.
     */
    public boolean isPrehot() {
        return isPreHot();
    }

    public WebViewProperty getWebViewProperty() {
        return webViewProperty;
    }

    public void setWebViewProperty(WebViewProperty property) {
        webViewProperty = property;
    }

    public void setWebViewType(String type) {
        webViewType = type;
    }

    public String getWebViewType() {
        return webViewType;
    }

    public void setFlashWebView(boolean flash) {
        flashWebView = flash;
    }

    public boolean isFlashWebView() {
        return flashWebView;
    }

    public void setFlashPreHotWebView(boolean flash) {
        flashPreHotWebView = flash;
    }

    public com.zalnotra.android.rocket.pha.core.phacontainer.IWebView.IWebViewListener getListener() {
        return listener;
    }

    /** The PHA page listener this view reports to. */
    public void setListener(com.zalnotra.android.rocket.pha.core.phacontainer.IWebView.IWebViewListener listener) {
        this.listener = listener;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /** Scripts given to injectJsEarly are always kept and run again at each page start here. */
    public boolean canInjectJsEarly() {
        return true;
    }

    /** Marks a view created on the spot (no pre-render or pre-hot view was used). */
    public void setDefaultWebview(boolean defaultWebview) {
        this.defaultWebview = defaultWebview;
    }

    public boolean isDefaultWebview() {
        return defaultWebview;
    }

    public boolean isFlashPreHotWebView() {
        return flashPreHotWebView;
    }

    // ---- state ----

    /** The context the view runs in now (a MutableContextWrapper for views made ahead). */
    public Context getCurrentContext() {
        return getContext();
    }

    public View getView() {
        return this;
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    public boolean isDestroied() {
        return destroyed;
    }

    @Override
    public void destroy() {
        // The guard keeps the live count right when destroy() is called more than once;
        // super.destroy() still runs each time.
        if (!destroyed) {
            destroyed = true;
            LIVE_COUNT.decrementAndGet();
        }
        super.destroy();
    }

    /** The number of web views alive. */
    public int getWebViewCount() {
        // The count is static, so every view returns the same number.
        return LIVE_COUNT.get();
    }

    public WebViewLoadStage getLoadStage() {
        return loadStage;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void setLoadFinished(boolean finished) {
        loadFinished = finished;
    }

    public void setPreLoadUrlFinished(boolean finished) {
        preLoadUrlFinished = finished;
        // A finished pre-load also marks the load finished; clearing it leaves loadFinished as it
        // was.
        if (finished) {
            loadFinished = true;
        }
    }

    public boolean isPreLoadUrlFinished() {
        return preLoadUrlFinished;
    }

    public boolean isLoaderError() {
        return loaderError;
    }

    public void setLoaderError(boolean error) {
        loaderError = error;
    }

    public boolean isJSInjected() {
        return jsInjected;
    }

    public void setJSInjected(boolean injected) {
        jsInjected = injected;
    }

    /** Whether the view is kept in the background (made ahead, not shown). */
    public void setBackStage(boolean backStage) {
        this.backStage = backStage;
    }

    public boolean isBackStage() {
        return backStage;
    }

    /** Recommendations cached for the page, handed to it when it asks. */
    public void setJFYCachedJson(String json) {
        jfyCachedJson = json;
    }

    public String getJFYCachedJson() {
        return jfyCachedJson;
    }

    private com.zalnotra.android.rocket.util.WebViewFirstScreenDrawDetector firstScreenDrawDetector;

    /** Watches this view until its first screen is drawn and then tells the callback. */
    public void setFirstScreenDrawCallback(
            com.zalnotra.android.rocket.util.WebViewFirstScreenDrawDetector.FirstScreenDrawCallback callback) {
        // One detector per view; later calls reuse it, set the new callback and call start()
        // again.
        if (firstScreenDrawDetector == null) {
            firstScreenDrawDetector = new com.zalnotra.android.rocket.util.WebViewFirstScreenDrawDetector(this);
        }
        firstScreenDrawDetector.setDrawCallback(callback);
        firstScreenDrawDetector.start();
    }

    private String miniPDPCachedJson;

    /** The mini product page data a native landing page prefetched, handed to the page when it asks. */
    public void setMiniPDPCachedJson(String json) {
        miniPDPCachedJson = json;
    }

    public String getMiniPDPCachedJson() {
        return miniPDPCachedJson;
    }

    public void setAllLinkNodeEventId(String eventId) {
        allLinkNodeEventId = eventId;
    }

    public String getAllLinkNodeEventId() {
        return allLinkNodeEventId;
    }

    /** Sets the landing page id when none is set yet. */
    public void setLandingPageInfoUIdIfAbsent(String uid) {
        // Keeps the first id set this way; setLandingPageInfoUId overwrites it regardless.
        if (landingPageInfoUId == null) {
            landingPageInfoUId = uid;
        }
    }

    public void setLandingPageInfoUId(String uid) {
        landingPageInfoUId = uid;
    }

    public String getLandingPageInfoUId() {
        return landingPageInfoUId;
    }

    /** Runs a script now and keeps it to run again at the start of each page of this view. */
    public void injectJsEarly(String script) {
        // Stored before the null check, so passing null clears the kept script without running
        // anything.
        earlyScript = script;
        if (script != null) {
            evaluateJavascript(script);
        }
    }

    public String getEarlyScript() {
        return earlyScript;
    }

    private int needFixScrollConflict;

    private Boolean scrollToTopped;

    /** What the page itself tells (JS "isScrollToTop"): whether its scrolling content is at the top. */
    public void setScrollToTopped(boolean scrollToTopped) {
        this.scrollToTopped = scrollToTopped;
    }

    /** True while the page shows its top: as the page last told, else nothing scrolled out of view. */
    public boolean isScrollToTop() {
        // Once the page has reported, its answer wins and is never cleared back to the scroll
        // check; until then an offset of 0 or less counts as top.
        return scrollToTopped != null ? scrollToTopped : getScrollY() <= 0;
    }

    /**
     * 1: inside a pulling or paging parent (the home tabs), a touch that starts while the page is
     * scrolled down keeps the parent from taking the gesture, so scrolling back up does not pull.
     */
    public void setNeedFixScrollConflict(int value) {
        needFixScrollConflict = value;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Decided once per gesture, at ACTION_DOWN, and only when the flag is exactly 1.
        if (needFixScrollConflict == 1 && event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN
                && getParent() != null) {
            // Scrolled down: the parent may not intercept, so the page scrolls back up itself. At
            // the top: the parent may take the gesture, for example to pull or page.
            getParent().requestDisallowInterceptTouchEvent(!isScrollToTop());
        }
        // The super call always runs, so the page's own touch handling is kept.
        return super.onTouchEvent(event);
    }
}
