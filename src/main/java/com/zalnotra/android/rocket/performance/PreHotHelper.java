/*
 * Keeps a pool of off-screen web views, one per configured rule URL, loaded before the user
 * navigates so a later page open can take over an already loaded view. Rules are copied from the
 * rocket config into ruleDocument (rule URL to type and regex). startPreHot reloads them, may
 * first wait for the web core preload, then calls prepareWebView for each rule key; that call
 * moves to the main thread and builds a view through createWebView unless the pool already holds
 * one. notifyPreHotFinished records finish times, obtainWebView hands a finished view to the
 * caller's activity and records hit or dismiss events, and a main-thread timeout handler rebuilds
 * views that have not finished, up to a remote-configured retry count. The router's onPreHot
 * callback also pushes the target URL into the loaded icms page through JavaScript.
 */
package com.zalnotra.android.rocket.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.RocketWebViewFactory;
import com.zalnotra.android.rocket.UCCoreInitManager;
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle;
import com.zalnotra.android.rocket.interfaces.IWebViewInterceptHandler;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketResourceMonitor;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.performance.model.RegexInfo;
import com.zalnotra.android.rocket.performance.prehot.AbstractPreHotManager;
import com.zalnotra.android.rocket.util.RocketCoreTool;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.rocket.webview.WebViewProperty;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.nav.extra.RouterCallbackManager;
import com.zalnotra.nav.extra.rocket.SSRManager;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.ta.utdid2.device.UTDevice;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide singleton that also registers itself as the router's pre-hot callback. The pool
 * itself (getWebView, remove, triggerPreHot) is inherited from AbstractPreHotManager and is keyed
 * by rule URL.
 */
public class PreHotHelper extends AbstractPreHotManager implements RouterCallbackManager.PreHotCallBack {
    /**
     * Created on first use by getInstance.
     */
    private static PreHotHelper instance;
    /**
     * URL last handed to the loader, with laz_event_id appended when all-link monitoring is on;
     * each createWebView overwrites it, so it always refers to the most recently created view.
     */
    private String currentUrl;
    /**
     * Rule URL (not currentUrl) to SystemClock.uptimeMillis() at creation, stored as Long in a raw
     * map, so readers cast the values back to Long.
     */
    private HashMap startTimes = new HashMap();
    /**
     * Rule URL to uptime at load finish; with startTimes, a start of 1000 and an end of 1800 give
     * a load time of 800 ms.
     */
    private HashMap endTimes = new HashMap();
    /**
     * Only written in test or debug builds (see addLog); created on the first entry.
     */
    private StringBuilder logBuilder;
    /**
     * True while a core-ready callback is pending, so repeated startPreHot calls do not register
     * another callback.
     */
    private boolean waitingUcCore = false;
    /**
     * Cleared by the first core-ready callback, so only the first start may wait; later starts
     * build views at once.
     */
    private boolean waitUcCoreFirst = true;
    /**
     * Trace id made fresh for each created view and shared by every lifecycle entry of that view.
     */
    private String eventId;
    /**
     * Key is the rule URL (first item of a config list); value holds the config key as type plus
     * the regex. loadRules swaps in a whole new map, so loops already running over the old map are
     * not disturbed.
     */
    private ConcurrentHashMap<String, RegexInfo> ruleDocument = new ConcurrentHashMap<>();
    /**
     * Set by onAppStart; while true, trackEvent reports "false" in place of the prehot_ahead
     * value.
     */
    private boolean firstLaunch = false;
    /**
     * Timeouts scheduled since the last reset; setTimeout stops scheduling once it reaches
     * prehot_retry_time.
     */
    private int retryCount;
    /**
     * Wall-clock time of the last url_load event; notifyPreHotFinished measures first_paint from
     * it.
     */
    private long lastStartTime = 0;
    /**
     * Replaced by hasConfigUrl on each call and read by getConfigUrl, so hasConfigUrl must run
     * first for getConfigUrl to see the current config.
     */
    private JSONObject configJson = new JSONObject();

    /**
     * Runs on the main looper; setTimeout clears all its messages before posting, so at most one
     * URL is watched at a time.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            try {
                RocketWebView currentWebView = null;
                String url = "";
                // Only what == 0 carries a URL; any other message leaves url empty and the view
                // null, which falls into the rebuild branch.
                if (msg.what == 0) {
                    url = (String) msg.obj;
                    currentWebView = getWebView(url);
                }

                // View missing or still loading when the timer fires: drop it from the pool,
                // destroy it and restart pre-hot. startPreHot rebuilds only missing views, and
                // createWebView arms the next timeout while retries remain.
                if (currentWebView == null || !currentWebView.isLoadFinished()) {
                    remove(url);
                    if (currentWebView != null) {
                        currentWebView.destroy();
                    }
                    startPreHot();
                } else {
                    // Loaded in time: cancel any pending timeout and give the next failure a full
                    // retry budget.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    retryCount = 0;
                }
            } catch (Exception exception) {
                exception.toString();
            }
        }
    };

    /**
     * Registering here means the router can call onPreHot and notifyPreHotFinished as soon as the
     * singleton exists.
     */
    private PreHotHelper() {
        RouterCallbackManager.getInstance().setPreHotCallBack(this);
    }

    /**
     * The inner null check under the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static PreHotHelper getInstance() {
        if (instance == null) {
            synchronized (PreHotHelper.class) {
                if (instance == null) {
                    instance = new PreHotHelper();
                }
            }
        }
        return instance;
    }

    private void loadRules() {
        try {
            IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
            if (config != null) {
                Map<String, List<String>> configMap = config.getConfigMap();
                ConcurrentHashMap<String, RegexInfo> temp = new ConcurrentHashMap<>();
                for (Map.Entry<String, List<String>> variable : configMap.entrySet()) {
                    // When two config keys name the same URL, the one iterated later replaces the
                    // earlier.
                    if (variable.getValue() != null && variable.getValue().size() == 2) {
                        String url = variable.getValue().get(0);
                        RegexInfo regexInfo = new RegexInfo();
                        String regex = variable.getValue().get(1);
                        regexInfo.setType(variable.getKey());
                        regexInfo.setRegex(regex);
                        temp.put(url, regexInfo);
                    }
                }
                // Assigned only after the loop, so a null config or an exception mid-loop leaves
                // the previous rules in place.
                ruleDocument = temp;
            }
        } catch (Exception exception) {
            exception.toString();
        }
    }

    private String getConfigUrl(Uri uri) {
        try {
            String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            com.ali.ha.fulltrace.c_2.g("PreHotHelper", "configUrl =" + url);
            return configJson.getString(url);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Outside the test switch, the config's offline flag decides, and with no config pre-hot stays
     * on.
     */
    public static boolean isEnabled() {
        // in test or debug builds, check whether sp_enable_prehot is true
        if (Config.TEST_ENTRY || Config.DEBUG) {
            boolean spEnablePrehot = LazGlobal.application.getSharedPreferences("TEST_ENTRY_SP", Context.MODE_PRIVATE).getBoolean("sp_enable_prehot", true);
            if (!spEnablePrehot) {
                return false;
            }
        }
        IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
        return config != null ? config.isOfflineEnabled() : true;
    }

    /**
     * Only the first "gcp" entry in map iteration order is used; the pattern is compiled on every
     * call.
     */
    private boolean matchesGcpRegex(String url) {
        for (Map.Entry<String, RegexInfo> variable : ruleDocument.entrySet()) {
            RegexInfo regexInfo = variable.getValue();
            if (regexInfo == null || !"gcp".equals(regexInfo.getType())) {
                continue;
            }
            String regex = regexInfo.getRegex();
            // A match anywhere in the URL counts, since find() is used rather than matches().
            if (!TextUtils.isEmpty(regex)) {
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(url);
                return m.find();
            }
            // Reached when the first gcp entry has an empty regex: the loop stops and the result
            // is false without trying other gcp entries.
            break;
        }
        return false;
    }

    /**
     * Side effect: refreshes configJson from the current config before checking whether the page
     * has a mapped resource.
     */
    private boolean hasConfigUrl(Uri uri) {
        IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
        if (rocketConfig == null || rocketConfig.getJsonConfig() == null) {
            return false;
        }
        if (uri != null) {
            // Skipped when uri is null, which leaves the previous configJson in place.
            configJson = rocketConfig.getJsonConfig();
            String configUrl = getConfigUrl(uri);
            return !TextUtils.isEmpty(configUrl);
        }
        return false;
    }
    /**
     * Decides whether a URL can be served by pre-hot. With a configUrl, that rule's type decides:
     * gcp means its regex must match, anything else means the JSON config must map the page.
     * Without one, a gcp regex match wins and otherwise the JSON mapping decides. Any exception
     * gives false.
     */
    public final boolean shouldPreHot(String url, String configUrl, boolean isCleared) {
        try {
            if (ruleDocument == null) {
                if (isCleared) {
                    long cost = SystemClock.uptimeMillis() - (Long) startTimes.get(configUrl);
                    trackEvent("prehot_not_start", String.valueOf(cost), null);
                }
                return false;
            }

            if (!isEnabled()) {
                return false;
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            boolean isGcp = false;

            // A configUrl with no rule counts as non-gcp, so the JSON config check decides.
            if (!TextUtils.isEmpty(configUrl)) {
                RegexInfo regexInfo = ruleDocument.get(configUrl);
                if (regexInfo != null) {
                    isGcp = "gcp".equals(regexInfo.getType());
                }

                if (isGcp) {
                    return matchesGcpRegex(url);
                } else {
                    return hasConfigUrl(uri);
                }
            }

            // An invalid gcp regex makes Pattern.compile throw, and the catch below turns that
            // into false.
            isGcp = matchesGcpRegex(url);
            return isGcp ? true : hasConfigUrl(uri);

        } catch (Exception exception) {

        }

        return false;
    }

    /**
     * Builds one pre-hot view for a rule URL, wires its client and monitoring, starts the load and
     * arms the retry timeout. Runs on the main thread (see prepareWebView).
     */
    private void createWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Chooses the system web view or the bundled core before the view is created, based on the
        // device check.
        WVUCWebView.setUseSystemWebView(WebDomainUtil.isModelWhiteListed());
        eventId = RouterTimeManager.generateTraceId();
        if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
            // The appended laz_event_id lets notifyPreHotFinished and getLoadDuration map the
            // loaded URL back to its rule key by substring.
            currentUrl = Uri.parse(url).buildUpon().appendQueryParameter("laz_event_id", eventId).build().toString();
        } else {
            currentUrl = url;
        }
        // Keyed by the plain rule URL so obtainWebView and getLoadDuration find it without the
        // event id.
        startTimes.put(url, SystemClock.uptimeMillis());
        // A mutable wrapper over the application context so obtainWebView can later swap its base
        // to the showing activity.
        MutableContextWrapper context = new MutableContextWrapper(LazGlobal.application);
        final RocketWebView webView = RocketWebViewFactory.createWebView(context, RocketWebView.WebViewClassification.PreHot);
        webView.setFlashPreHotWebView(true);
        webView.setAllLinkNodeEventId(eventId);
        Uri u = Uri.parse(currentUrl);
        HashMap<String,String> extParams =new HashMap<>();
        if(u!=null){
            extParams.put("path", u.getHost()+ u.getPath());
        }
        extParams.put("originalUrl",u.toString());
        extParams.put("webView_type", "pre_hot");

        // Reports the start of the off-screen load with the page path, the URL actually loaded and
        // the pre_hot type.
        String pageName = "container_offscreen_load_start";
        String pageSPM = "";
        UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(
                pageName,
                65202,
                null,
                "",
                pageSPM,
                extParams);
        com.ali.ha.fulltrace.a_2.b(hitBuilder.build());

        addLog("Create", currentUrl);
        // The device id cookie is set for the load URL before loading begins, so the first request
        // carries it.
        android.taobao.windvane.extra.jsbridge.JsBridgeUtils.setCookie2(currentUrl, "utdid=" + UTDevice.getUtdid(LazGlobal.application));
        long beginLoadUrl = SystemClock.uptimeMillis();
        // Registered before the load so the page can call it from the first script run.
        webView.addJavascriptInterface(new WebPerformanceObject(), "myObj");
        webView.setWebViewClient(new WVUCWebViewClient(LazGlobal.application) {
            private String pageUrl = null;
            private long pageStartTime = 0;

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // When the URL check is on, navigations to a URL containing no rule key are logged
                // and stopped; returning true keeps the view from loading them.
                if (!isUrlAllowed(url)) {
                    trackEvent("url_not_match", "abort loading", null);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                // Reports the finish only when all-link monitoring is on, with the duration
                // measured from onPageStarted.
                super.onPageFinished(view, url);
                if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
                    RocketResourceMonitor.onPageFinished(webView, url);
                    long pageEndTime = System.currentTimeMillis();
                    RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId, url, pageEndTime,
                            pageEndTime - pageStartTime, "processing_stage", "page_finish", "", "pre_hot");
                    RocketAllLinkNodeMonitor.getInstance().addPendingModel(eventId, lifecycle);
                    RocketUploadCenter.trackH5Memory((RocketWebView) view ,"webview_onpagefinished",url);
                }
            }

            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Remembered so error reports carry the page URL next to failingUrl.
                pageUrl = url;
                if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
                    pageStartTime = System.currentTimeMillis();
                    RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId, url,
                            System.currentTimeMillis(), 0, "", "page_start", "", "pre_hot");
                    RocketAllLinkNodeMonitor.getInstance().addPendingModel(eventId, lifecycle);
                }
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Flags the view so shouldKeepLoading will not keep an errored view in the pool.
                webView.setLoaderError(true);
                HashMap<String, String> map = new HashMap();
                map.put("description", description);
                map.put("failingUrl", failingUrl);
                map.put("url", pageUrl);
                map.put("okhttp_request", (RocketWebView.isOkHttpRequest()) ? "1" : "0");
                trackEvent("load_error", String.valueOf(errorCode), map);
            }

            @Override
            public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The registered intercept handler gets first try; its response is used only when
                // it carries data.
                IWebViewInterceptHandler handler = RocketContainer.getInstance().getWebViewInterceptHandle();
                WebResourceResponse response = null;
                if (handler != null) {
                    response = handler.interceptRequest(webView, webResourceRequest.getUrl().toString());
                }

                if (response == null || response.getData() == null) {
                    response = super.shouldInterceptRequest(webView, webResourceRequest);
                }
                // Every response, null included, is reported under currentUrl as read at request
                // time, that is, the most recently created view's URL.
                RocketResourceMonitor.onResourceResponse(currentUrl, webResourceRequest, response);
                return response;
            }
        });
        // Start of the load for all-link monitoring; lastStartTime is the base for the later
        // first_paint duration.
        if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
            lastStartTime = System.currentTimeMillis();
            RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId, currentUrl, System.currentTimeMillis(), 0, "",
                    "url_load", "", "pre_hot");
            RocketAllLinkNodeMonitor.getInstance().addPendingModel(eventId, lifecycle);
        }

        // A false result means no load started, so the view is destroyed at once.
        boolean isLoading = triggerPreHot(webView, url, currentUrl, new MutableContextWrapper(LazGlobal.application),new PreHotLoadSuccessListener());
        if (!isLoading) {
            webView.destroy();
        }
        // Armed either way, so a view that never started loading is rebuilt after the retry
        // interval.
        setTimeout(url);
    }

    /**
     * Sends one flash_prehot custom event with the action, the duration text and an optional extra
     * map.
     */
    public final void trackEvent(String action, String duration, HashMap<String, String> map) {
        String prehotAhead = RemoteConfigSys.getInstance().getString("laz_performace_config", "prehot_ahead", "false");

        String pageName = "flash_prehot";
        // The third value is the remote prehot_ahead flag, forced to "false" on the first launch.
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(
                pageName,
                19999,
                action,
                duration,
                (firstLaunch) ? "false" : prehotAhead,
                map);
        com.ali.ha.fulltrace.a_2.b(hitBuilder.build());
    }

    /**
     * Router hook before navigation. Unless the target is already pre-rendered by PreRenderHelper,
     * it finds the first icms rule and, if that page's JavaScript has not been injected yet, tells
     * the page the target URL and its mapped resource.
     */
    @Override
    public final void onPreHot(String url) {
        com.ali.ha.fulltrace.c_2.g("PreHotHelper", "beginRouter=" + SystemClock.elapsedRealtime() + url);
        // skip the refresh when the page has already been pre-rendered
        boolean isPreRendered = false;
        // Pre-rendering wins only when the URL is pre-rendered, the feature is on, the flash view
        // is ready and it has finished its setup.
        if (PreRenderHelper.isPreRendered(url) && PreRenderHelper.isPreRenderEnabled()) {
            RocketWebView flashWebView = (RocketWebView) PreRenderHelper.getInstance().getFlashWebView();
            if (PreRenderHelper.getInstance().isWebViewReady(flashWebView)) {
                int evoLevel = RocketContainerEvoUtils.evoLevel;
                isPreRendered = PreRenderHelper.getInstance().isFlashInited();
            }
        }

        if (isPreRendered) {
            com.ali.ha.fulltrace.c_2.p("PreHotHelper", "doIcmsRefresh fail ==\u56e0\u4e3a\u88ab\u9884\u6e32\u67d3\u4e86");
        } else if (isEnabled() && ruleDocument.size() > 0) {
            Uri uri = null;
            boolean hasConfig = false;
            try {
                uri = Uri.parse(url);
                hasConfig = hasConfigUrl(uri);
            } catch (Exception exception) {
            }
            // hasConfigUrl has just refreshed configJson, so the getConfigUrl call below reads the
            // current mapping.
            if (hasConfig && !TextUtils.isEmpty(url)) {
                String icmsUrl = "";
                // The first icms rule in iteration order is used; with none, icmsUrl stays "" and
                // the pool lookup uses the empty key.
                for (Map.Entry<String, RegexInfo> variable : ruleDocument.entrySet()) {
                    RegexInfo regexInfo = variable.getValue();
                    if (regexInfo != null && "icms".equals(regexInfo.getType())) {
                        icmsUrl = variable.getKey();
                        break;
                    }
                }
                RocketWebView webView = getInstance().getWebView(icmsUrl);
                if (webView != null && !webView.isJSInjected()) {
                    String resource = getConfigUrl(uri);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("url", url);
                        object.put("webViewType", "pre_hot");
                        // escape for a single-quoted JavaScript string literal
                        String json = object.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled before quotes are escaped, so the added escapes
                        // are not doubled again: {"url":"a'b"} becomes {"url":"a\'b"}, which reads
                        // back as the same JSON inside the single-quoted call.
                        webView.evaluateJavascript("javascript:rocketReplaceUrl('" + json + "')");
                        if (!TextUtils.isEmpty(resource)) {
                            webView.evaluateJavascript("javascript:loadRocketResource('" + resource + "');");
                        }
                    } catch (Exception exception) {
                        exception.toString();
                    }
                    // Set even when evaluation threw, so each pre-hot page is injected at most
                    // once.
                    webView.setJSInjected(true);
                }
            }
        }
    }

    /**
     * Entry point for filling the pool, used by the timeout handler, the delayed start and app
     * launch.
     */
    public final void startPreHot() {
        if (!isEnabled()) {
            addLog("Start", "disable");
            return;
        }

        // Reloads the rules before every fill so config changes take effect on the next start.
        loadRules();

        // A wait is already pending; its callback will run startPreHot again.
        if (waitingUcCore) {
            return;
        }

        boolean waitUcCoreReady = false;

        // Only the first start may wait for the core; the callback clears this so retries never
        // wait.
        if (waitUcCoreFirst) {
            String configKey[] = {"rocket_config", "prehot_wait_uc_core"};
            IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
            boolean isEnable = true;
            if (config != null) {
                // Config check for the rocket_config / prehot_wait_uc_core key, defaulting to true
                // when the config has no say.
                isEnable = config.matchesUrls(Arrays.copyOf(configKey, 2), true);
            }
            if (isEnable && (Config.DEBUG || Config.TEST_ENTRY || ConfigHelper.isCommonFeatureEnabled("pre_hot_render_wait_uc_init"))) {
                waitUcCoreReady = !UCCoreInitManager.getInstance().isPreloadDone();
            }
        }

        if (waitUcCoreReady) {
            waitingUcCore = true;
            com.ali.ha.fulltrace.c_2.p("PreHotHelper", "createPreHotWebView wait uc core ready");
            // Registered with the maximum wait from RocketCoreTool; the callback clears both flags
            // and calls startPreHot again.
            UCCoreInitManager.getInstance().addStatusCallback(new UCCoreInitManager.StatusCallback() {
                @Override
                public final void onStatusChanged(UCCoreInitManager.UCCoreStatus status, int code, String msg) {
                    com.ali.ha.fulltrace.c_2.p("PreHotHelper", "createPreHotWebView after uc core ready " + status + " msg:" + msg);
                    waitingUcCore = false;
                    waitUcCoreFirst = false;
                    startPreHot();
                }
            }, RocketCoreTool.getMaxPrehotPrerenderWaitTime());
            return;
        }

        try {
            if (ruleDocument != null && ruleDocument.size() > 0) {
                for (Map.Entry<String, RegexInfo> variable : ruleDocument.entrySet()) {
                    // The callback above may run off the main thread; prepareWebView handles the
                    // thread switch.
                    prepareWebView(variable.getKey(), false);
                }
            }

        } catch (Exception exception) {
            com.ali.ha.fulltrace.c_2.k("PreHotHelper", "createPreHotWebView:" + exception.getMessage());
        }

    }

    /**
     * Makes sure a pre-hot view exists for one rule URL; preLoad true also reloads the rules
     * first.
     */
    public final void prepareWebView(String url, boolean preLoad) {
        // View creation must run on the main thread, so other threads post a PreHotTask to the UI
        // thread and return.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.postUi(new PreHotTask(PreHotHelper.this, preLoad, url));
            return;
        }
        try {
            long stateTime = SystemClock.uptimeMillis();
            // In the background, creation is skipped only when the config's intercept switch is
            // on.
            if (!AppEnvironment.isInForeground()) {
                boolean shouldIntercept = false;
                IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
                if (config != null) {
                    shouldIntercept = config.isInterceptEnabled();
                }
                if (shouldIntercept) {
                    addLog("Start", "background");
                    return;
                }
            }

            if (!isEnabled()) {
                addLog("Start", "disable");
                return;
            }

            if (preLoad) {
                loadRules();
            }

            // A view already in the pool is kept, so repeated startPreHot calls never build
            // duplicates.
            RocketWebView webView = getWebView(url);
            if (webView != null) {
                addLog("Start", "has webview");
                return;
            }
            createWebView(url);
        } catch (Throwable exception) {
            RocketUploadCenter.reportInitError("pre_hot_init", exception.getMessage());
            com.ali.ha.fulltrace.c_2.k("PreHotHelper", "createPreHotWebView error:" + exception.getMessage());
        }
    }

    /**
     * On the very first launch the flag is stored and nothing starts; firstLaunch stays true for
     * this process, so events report "false" for prehot_ahead.
     */
    public final void onAppStart() {
        firstLaunch = SharedPrefHelper.getBoolean("pre_hot_first", true);
        if (firstLaunch) {
            SharedPrefHelper.putBoolean("pre_hot_first", false);
            return;
        }
        // Later launches start pre-hot only when ReviewUtils.isConfigEqual reports prehot_ahead as
        // "true".
        if (ReviewUtils.isConfigEqual("laz_performace_config", "prehot_ahead", "false", "true")) {
            startPreHot();
        }
    }

    /**
     * Returns the pooled view for a URL, or null. Only the first rule that the handle says covers
     * the URL is checked; a finished view is detached from the pool and handed over, and an
     * unfinished one is kept, or destroyed and rebuilt.
     */
    public final RocketWebView obtainWebView(Context context, String url) {
        IRocketWebViewHandle rocketWebViewHandle = RocketContainer.getInstance().getRocketWebViewHandle();
        RocketWebView ret = null;
        if (rocketWebViewHandle == null) {
            com.ali.ha.fulltrace.c_2.g("PreHotHelper", "gainPreHotWebView \u5931\u8d25\uff0c\u56e0\u4e3arocketWebViewTool\u672a\u83b7\u53d6\u5230");
            return null;
        }

        if (ruleDocument != null) {
            for (Map.Entry<String, RegexInfo> variable : ruleDocument.entrySet()) {
                RegexInfo regexInfo = variable.getValue();
                String configUrl = variable.getKey();
                // The break at the end of this block means later rules are never tried, even when
                // this one yields no view.
                if (rocketWebViewHandle.shouldOverrideUrl(url, configUrl)) {
                    try {
                        Long start = (Long) startTimes.get(configUrl);
                        if (start == null) {
                            start = 0L;
                        }

                        // Example: created at uptime 1000, requested at 4500, gives a "get" cost
                        // of 3500. With no start time recorded, the cost is the uptime itself.
                        long cost = SystemClock.uptimeMillis() - start;
                        trackEvent("get", String.valueOf(cost), null);

                        RocketWebView webView = getWebView(configUrl);
                        if (webView != null && webView.isLoadFinished()) {
                            // The base context is swapped only for an Activity; other contexts
                            // leave the application context in place.
                            if (webView.getCurrentContext() instanceof MutableContextWrapper) {
                                if (context instanceof Activity) {
                                    MutableContextWrapper currentContext = (MutableContextWrapper) webView.getCurrentContext();
                                    currentContext.setBaseContext(context);
                                }
                            }

                            Long end = (Long) endTimes.get(configUrl);
                            if (end == null) {
                                end = 0L;
                            }
                            // Time since the load finished, e.g. finished at 2000 and taken at
                            // 5000 gives "3000" for the hit event.
                            long loadDuration = SystemClock.uptimeMillis() - end;
                            WebViewProperty newProperty = new WebViewProperty();
                            newProperty.setArgString(configUrl);
                            webView.setWebViewProperty(newProperty);
                            addLog("Digest", "");
                            trackEvent("hit", String.valueOf(loadDuration), null);
                            webView.toString();
                            // Removed from the pool so it is handed out only once; the reset and
                            // the new timeout make the pool refill the rule after the interval.
                            remove(configUrl);
                            retryCount = 0;
                            setTimeout(configUrl);
                            ret = webView;
                        } else {
                            long pageLoadDuration = SystemClock.uptimeMillis() - start;
                            trackEvent("dismiss", String.valueOf(pageLoadDuration), null);
                            // A kept view stays in the pool and null is returned; otherwise the
                            // view is destroyed and the rule is rebuilt after the timeout.
                            if (shouldKeepLoading(webView, pageLoadDuration)) {
                                Objects.toString(webView);
                            } else {
                                if (webView != null) {
                                    addLog("Destroy", "pre hot not finish\uff0cdestroy WebView");
                                    webView.destroy();
                                }
                                remove(configUrl);
                                retryCount = 0;
                                setTimeout(configUrl);
                            }
                        }
                    } catch (Exception exception) {

                    }

                    // The returned view then gets a property holding its rule type; a gcp rule
                    // also clears the SSR pre-hot flag.
                    if (regexInfo != null && ret != null) {
                        WebViewProperty newProperty = new WebViewProperty();
                        newProperty.setBusinessType(regexInfo.getType());
                        ret.setWebViewProperty(newProperty);
                        if ("gcp".equals(regexInfo.getType())) {
                            SSRManager.getInstance().setPrehot(false);
                        }
                    }

                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Keeps a still-loading view only when the remote switch is "true", the view has had no load
     * error and the load time is within bounds. With the defaults of 1000 and 8000 ms, 500 gives
     * false, 3000 gives true and 9000 gives false.
     */
    private boolean shouldKeepLoading(RocketWebView webView, long pageLoadDuration) {
        boolean ret = false;
        if (webView != null) {
            if (!webView.isLoaderError()) {
                String keepLoadingEnabled = RemoteConfigSys.getInstance().getString("laz_performace_config", "prehot_loading_keep_enable", "");
                if (!"true".equals(keepLoadingEnabled)) {
                    return ret;
                }
                int prehotMinLoadingTime = RemoteConfigSys.getInstance().getInt("laz_performace_config", "prehot_min_loading_time", "1000");
                int prehotMaxLoadingTime = RemoteConfigSys.getInstance().getInt("laz_performace_config", "prehot_max_loading_time", "8000");
                if (pageLoadDuration < prehotMinLoadingTime || pageLoadDuration > prehotMaxLoadingTime) {
                    return false;
                }
                ret = true;
                trackEvent("keep-loading", String.valueOf(pageLoadDuration), null);
            }
        }
        return ret;
    }

    /** The type of web view a page was shown in ("h5", "h5 type=<business>"): logged and tracked. */
    public final void recordWebViewType(String webType) {
        addLog("WebViewType", webType);
        trackEvent("webview_type", webType, null);
    }

    /**
     * The action name includes the page name, and no duration is sent.
     */
    public final void reportShow(String pageName) {
        addLog("Show", pageName);
        trackEvent("show_" + pageName, null, null);
    }

    @Override
    public final void notifyPreHotFinished(String uri) {
        String url = uri;
        if (!TextUtils.isEmpty(url) && ruleDocument != null) {
            for (Map.Entry<String, RegexInfo> variable : ruleDocument.entrySet()) {
                if (url.contains("laz_event_id") && url.contains(variable.getKey())) {
                    uri = variable.getKey();
                    break;
                }
            }
        }
        super.notifyPreHotFinished(uri);
        // The raw URL is checked, so an lzd_open_type query parameter marks SSR pre-hot as done.
        if (url != null && !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("lzd_open_type"))) {
            SSRManager.getInstance().setPrehot(true);
            android.taobao.windvane.util.d_2.m("SSR", "notify prehot finish");
        }
        long end = SystemClock.uptimeMillis();
        Long start = (Long) startTimes.get(uri);
        if (start == null) {
            start = 0L;
        }
        // Stored under the rule key, where obtainWebView and getLoadDuration read it.
        endTimes.put(uri, end);
        addLog("Finish", String.valueOf(end - start));
        if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
            // first_paint is recorded only for URLs the monitor knows by event id, and it uses
            // eventId and currentUrl from the most recent createWebView.
            if (!RocketAllLinkNodeMonitor.getInstance().hasLazEventId(url)) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId, currentUrl, currentTime,
                    currentTime - lastStartTime, "pre_hot_stage", "first_paint", "", "pre_hot");
            RocketAllLinkNodeMonitor.getInstance().addPendingModel(eventId, lifecycle);
        }
    }

    /**
     * Gives "empty log" in release builds, or before anything has been logged.
     */
    public String getPreHotLog() {
        if (logBuilder != null) {
            return logBuilder.toString();
        } else {
            return "empty log";
        }
    }

    /**
     * Appends lines such as "rocketStart:disable"; release builds log nothing.
     */
    private void addLog(String label, String info) {
        if (!Config.TEST_ENTRY && !Config.DEBUG) {
            return;
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder();
        }
        logBuilder.append("rocket").append(label).append(":").append(info);
        logBuilder.append('\n');
    }

    /**
     * Returns the current map itself; a later loadRules puts in a new map, and the caller keeps
     * the old one.
     */
    public Map<String, RegexInfo> getRuleDocument() {
        return ruleDocument;
    }

    /**
     * Set by the first onPageShown so the delayed start is scheduled only once.
     */
    private boolean pageShown;

    /**
     * A web page reached the screen: the first time, the pre-hot pool starts filling after the
     * configured delay, so pre-hot web views do not compete with the first page.
     */
    public final void onPageShown() {
        if (pageShown) {
            return;
        }
        pageShown = true;
        scheduleCreate();
    }

    /**
     * Posts startPreHot to the UI handler after prehot_delay milliseconds, 1000 by default.
     */
    public final void scheduleCreate() {
        String delay = RemoteConfigSys.getInstance().getString("laz_performace_config", "prehot_delay", "1000");
        // A non-numeric config value throws NumberFormatException to the caller and nothing is
        // scheduled.
        int delayTime = Integer.parseInt(delay);
        addLog("Create Delay", delay);
        TaskExecutor.getUiHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                startPreHot();
            }
        }, delayTime);
    }
    /**
     * Arms the single retry timer for a URL after prehot_retry_interval ms (10000 by default).
     */
    public void setTimeout(String url) {
        // Any pending timeout is dropped first, so only the latest URL is watched.
        timeoutHandler.removeCallbacksAndMessages(null);
        String retryInterval = RemoteConfigSys.getInstance().getString("laz_performace_config", "prehot_retry_interval", "10000");
        String retryTime = RemoteConfigSys.getInstance().getString("laz_performace_config", "prehot_retry_time", "3");
        Message msg = timeoutHandler.obtainMessage();
        msg.obj = url;
        msg.what = 0;
        // With the default of 3, the counts 0, 1 and 2 schedule a message; at 3 nothing is sent
        // until a successful check or obtainWebView resets the count.
        if (retryCount < Integer.parseInt(retryTime)) {
            retryCount++;
            timeoutHandler.sendMessageDelayed(msg, Long.parseLong(retryInterval));
        }
    }

    /**
     * Load time of a rule in ms as text; a URL carrying laz_event_id is first mapped back to its
     * rule key, as in notifyPreHotFinished.
     */
    public final String getLoadDuration(String uri) {
        String url = uri;
        if (!TextUtils.isEmpty(url) && ruleDocument != null) {
            for (Map.Entry<String, RegexInfo> variable : ruleDocument.entrySet()) {
                if (url.contains("laz_event_id") && url.contains(variable.getKey())) {
                    url = variable.getKey();
                    break;
                }
            }
        }

        Object start = startTimes.get(url);
        if (start == null) {
            start = 0L;
        }
        Object end = endTimes.get(url);
        if (end == null) {
            end = 0L;
        }
        // Missing times count as 0: start 1000 and end 1800 give "800", and with no finish yet the
        // result is negative, e.g. "-1000".
        if ((long)start >= 0L && (long)end >= 0L) {
            return String.valueOf(((long) end - (long)start));
        }
        return "";
    }

    public final boolean isUrlAllowed(String url) {
        if (!"true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "prehot_load_url_check", "false"))) {
            // 不开启，直接加载
            return true;
        }

        if (TextUtils.isEmpty(url)) return false;

        for (Map.Entry<String, RegexInfo> entry : ruleDocument.entrySet()) {
            if (url.contains(entry.getKey())) {
                return true;
            }
        }

        return false;
    }
}
