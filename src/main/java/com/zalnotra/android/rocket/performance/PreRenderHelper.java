/*
 * Builds and keeps one off-screen pre-render WebView through a process-wide singleton.
 * tryPreRender checks foreground state, reloads config and checks the enable switch and the
 * current hour, then asks the container to initialise web support with a PreRenderWebViewHandler.
 * That handler decides, on the main thread, whether to call waitUcCoreAndCreate, which may wait
 * for the UC core before calling createFlashWebView. createFlashWebView matches the URL against a
 * configured pattern, creates the view or reuses a valid one, rewrites the query, loads the page
 * and records lastKey and lastCreateTime. Callers then use isPreRendered to compare URLs and
 * detachFlashWebView to take the view; detaching clears the field so the next attempt builds a
 * fresh view. The static expireTimeMs, lastCreateTime, failCount and the field maxFailTime are
 * shared with PreRenderWebViewHandler.
 */
package com.zalnotra.android.rocket.performance;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.RocketWebViewFactory;
import com.zalnotra.android.rocket.UCCoreInitManager;
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.monitor.WebMonitorUtils;
import com.zalnotra.android.rocket.pha.impl.EnvironmentScriptBuilder;
import com.zalnotra.android.rocket.util.RocketCoreTool;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.rocket.webview.WebViewProperty;
import com.zalnotra.core.Config;
import com.zalnotra.nav.extra.DeepLinkConverter;
import com.zalnotra.nav.extra.PrefetchHelper;
import com.zalnotra.nav.extra.rocket.SSRManager;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.ta.utdid2.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class PreRenderHelper extends com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils {

    // 是否初始化过预渲染
    private boolean flashInited;
    // 预渲染时长，12小时缓存
    static int expireTimeMs = 60 * 60 * 12 * 1000;
    // 上次倒后台创建的时间
    static long lastCreateTime = 0;
    /**
     * Maps each extra-param key to the first value of its list; createFlashWebView looks up the
     * URL pattern here under the current module.
     */
    private HashMap configMap;
    // 预渲染模块，默认 gcp
    private static String module = "gcp";
    private String allLinkEventId;
    private String currentUrl;
    private long loadStartTime;

    // 预渲染的RocketWebView
    volatile RocketWebView flashWebView;
    /**
     * Hours of the day (as strings) when pre-render is skipped; loadConfig resets it to 23, 0, 1
     * and 2 unless remote config supplies its own list.
     */
    private JSONArray disabledHours = new JSONArray();
    private StringBuilder logBuilder;
    private boolean offScreen = true;
    /**
     * Compared against maxFailTime by PreRenderWebViewHandler; once it exceeds the limit, no
     * further view is created.
     */
    public static int failCount = 0;
    private long createTime = 0;
    private static volatile PreRenderHelper instance = null;
    int maxFailTime = 5;
    /**
     * Keys from buildPreRenderKey for pages reported through setHasInitList; a hit makes
     * createFlashWebView add webviewUseCache=true.
     */
    private HashMap preRenderedKeys = new HashMap();
    /**
     * Key of the most recently loaded pre-render URL; isPreRendered compares only against this one
     * value.
     */
    private static String lastKey = "";

    // Waits for the UC core when configured, otherwise creates the pre-render WebView directly
    static void waitUcCoreAndCreate(PreRenderHelper helper, String url) {
        // Waiting is skipped when a config exists and the URL-match check returns false. Otherwise
        // release builds follow the common feature switch, and debug or test builds always wait.
        String[] keys = {"rocket_config", "prerender_wait_uc_core"};
        IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
        boolean waitUcCore = true;
        if (rocketConfig != null && !rocketConfig.matchesUrls(Arrays.copyOf(keys, 2), true)) {
            waitUcCore = false;
        } else if (!Config.DEBUG && !Config.TEST_ENTRY) {
            waitUcCore = ConfigHelper.isCommonFeatureEnabled("pre_hot_render_wait_uc_init");
        }
        if (waitUcCore) {
            com.ali.ha.fulltrace.c_2.p("PreRenderHelper", "createFlashWebViewInner wait uc core ready");
            // The callback is capped by the maximum pre-hot wait time, and UCCoreReadyCallback
            // creates the view whatever status it receives.
            UCCoreInitManager.getInstance().addStatusCallback(new UCCoreReadyCallback(helper, url),
                    RocketCoreTool.getMaxPrehotPrerenderWaitTime());
        } else {
            helper.createFlashWebView(url);
        }
    }

    /**
     * Synchronized on the singleton, so config reloads and the hand-off to the container are not
     * interleaved between callers.
     */
    public final synchronized void tryPreRender(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // In the background, an enabled container intercept setting suppresses pre-render
                // entirely.
                if (!AppEnvironment.isInForeground()) {
                    IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
                    if (config != null && config.isInterceptEnabled()) {
                        return;
                    }
                }
                // Config is loaded before the enable check, so expiry, fail limit and disabled
                // hours are current for the handler that follows.
                this.loadConfig();
                if (!isPreRenderEnabled()) {
                    return;
                }
                if (!this.isDisabledHour()) {
                    RocketContainer.getInstance().initWeb(new PreRenderWebViewHandler(this, url));
                }
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric remote value thrown from loadConfig, ends this
            // attempt without being reported.
            e.toString();
            e.toString();
        }
    }

    private void loadConfig() {
        // The defaults are restored on every call, so the remote value fully replaces them rather
        // than adding to them.
        if (this.disabledHours != null) {
            this.disabledHours.clear();
            this.disabledHours.add("23");
            this.disabledHours.add("0");
            this.disabledHours.add("1");
            this.disabledHours.add("2");
        }
        IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
        if (config != null) {
            try {
                // Entries whose value is null or an empty list are skipped; a later duplicate key
                // overwrites an earlier one, and a cast failure stops the remaining entries.
                for (Map.Entry entry : (Set<Map.Entry>) config.getExtraParams().entrySet()) {
                    if (entry.getValue() == null || ((List) entry.getValue()).size() < 1) {
                        continue;
                    }
                    String value = (String) ((List) entry.getValue()).get(0);
                    String key = (String) entry.getKey();
                    this.configMap.put(key, value);
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        // Remote value is in minutes. For example, the default "720" gives 720 × 60 × 1000 =
        // 43,200,000 ms. A non-numeric value throws out to tryPreRender's catch.
        expireTimeMs = Integer.valueOf(RemoteConfigSys.getInstance().getString("laz_performace_config", "flashview_expiresTime", String.valueOf(12 * 60))) * 60 * 1000;
        String disableTime = RemoteConfigSys.getInstance().getString("laz_performace_config", "flashview_disable_time", "");
        maxFailTime = Integer.valueOf(RemoteConfigSys.getInstance().getString("laz_performace_config", "flashview_max_fail_time", "5"));
        if (!TextUtils.isEmpty(disableTime)) {
            // A configured disable time replaces the whole list with the array found in the parsed
            // JSON object.
            this.disabledHours = com.alibaba.fastjson.JSON.parseObject(disableTime).getJSONArray(com.taobao.monitor.olympic.plugins.wakelock.a_2.c());
        }
        PreRenderHelper.isPreRenderEnabled();
        this.disabledHours.toJSONString();
    }

    private boolean isDisabledHour() {
        // Field 11 is Calendar.HOUR_OF_DAY (0 to 23). At 23:40 the hour is 23, which is in the
        // default list, so the method returns true.
        int hour = Calendar.getInstance().get(11);
        if (this.disabledHours != null && this.disabledHours.size() > 0) {
            for (String hourText : (Iterable<String>) ((Iterable<?>) this.disabledHours)) {
                if (hour != Integer.valueOf(hourText).intValue()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so that the handler's main-thread path and the UC core callback cannot build or
     * reload the view at the same time.
     */
    final synchronized void createFlashWebView(String urlOrg) {
        try {
            Uri uri;
            // 1.初始化一下预热相关的开关
            RocketContainerEvoUtils.initAbTests();
            // 2.初始化是否使用系统浏览器
            WVUCWebView.setUseSystemWebView(WebDomainUtil.isModelWhiteListed());
            // 3.开始创建flashwebview
            if (!TextUtils.isEmpty(urlOrg)) {
                // 预渲染链接需要添加关键节点监控埋点
                allLinkEventId = RouterTimeManager.generateTraceId();
                // The trace id is put into the URL so page callbacks can recover it with
                // extractEventId.
                if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
                    uri = Uri.parse(urlOrg).buildUpon().appendQueryParameter("laz_event_id", allLinkEventId).build();
                } else {
                    uri = Uri.parse(urlOrg);
                }
                urlOrg = WebDomainUtil.normalizeUri(uri);
                Looper.myLooper().getThread().getName();
                boolean isMatched = false;
                try {
                    // 匹配白名单策略
                    String regExp = (String) this.configMap.get(this.module);
                    if (!TextUtils.isEmpty(urlOrg) && !TextUtils.isEmpty(regExp)) {
                        isMatched = Pattern.compile(regExp).matcher(urlOrg).find();
                    }
                } catch (Exception e) {
                    e.toString();
                }
                if (!isMatched) {
                    com.ali.ha.fulltrace.c_2.g("PreRenderHelper","当前预渲染链接不符合配置的正则表达式");
                    return;
                }
                // 如果当前预渲染webview还没初始化完就需要重新创建
                if (this.flashWebView == null) {
                    // The MutableContextWrapper lets detachFlashWebView later swap the application
                    // context for the caller's context without rebuilding the view.
                    this.flashWebView = RocketWebViewFactory.createWebView(new MutableContextWrapper(LazGlobal.application), RocketWebView.WebViewClassification.PreRender);
                    if (this.flashWebView != null) {
                        this.flashWebView.setWebViewClient(new PreRenderWebViewClient(LazGlobal.application));
                    }
                } else if (SystemClock.elapsedRealtime() - PreRenderHelper.lastCreateTime <= (long) PreRenderHelper.expireTimeMs) {
                    return;
                }
                if (this.flashWebView.getUCExtension() != null) {
                    this.flashWebView.getUCExtension().setIsPreRender(true);
                }
                PreRenderHelper.getInstance().appendLog("Rocket createFlashWebViewInner", "开始创建离屏webView ");
                this.flashWebView.setFlashWebView(true);
                com.zalnotra.android.rocket.webview.WebViewProperty property = new WebViewProperty();
                if (DeepLinkConverter.isPhaUrl(uri)) {
                    this.flashWebView.setWebViewType("pha");
                    String envScript = EnvironmentScriptBuilder.buildEnvironmentScript(0, null, LazGlobal.application);
                    this.flashWebView.injectJsEarly(envScript);
                    property.setPreRenderType(WebViewProperty.PreRenderType.PHA);
                } else {
                    // Returning here leaves a newly created view assigned to flashWebView, so the
                    // handler will not create another until it expires.
                    if (!isH5PreRenderEnabled()) {
                        return;
                    }
                    this.flashWebView.setWebViewType("H5");
                    property.setPreRenderType(WebViewProperty.PreRenderType.H5);
                }
                this.flashWebView.setWebViewProperty(property);
                // Pages call back into WebPerformanceObject under the JavaScript name "myObj".
                this.flashWebView.addJavascriptInterface(new WebPerformanceObject(), "myObj");
                this.setFlashInited(false);
                Uri uri2 = Uri.parse(urlOrg);
                Uri.Builder builder = uri2.buildUpon();
                String url_key = PreRenderHelper.buildPreRenderKey(uri2);
                Object value = this.preRenderedKeys.get(url_key);
                boolean hasPreRendered = value != null;
                if (hasPreRendered) {
                    builder.appendQueryParameter("webviewUseCache", "true");
                }
                // lzd_open_type=pre_render marks the load; wh_prefetch is then forced to "null",
                // replaced in place if the URL already carries it, otherwise appended.
                urlOrg = builder.appendQueryParameter("lzd_open_type", "pre_render").toString();
                if (urlOrg.contains("wh_prefetch")) {
                    urlOrg = PrefetchHelper.setQueryParameter(urlOrg, "wh_prefetch", "null");
                } else {
                    builder.appendQueryParameter("wh_prefetch", "null");
                    urlOrg = builder.toString();
                }
                // The device utdid is set as a cookie for the final URL before loading, so the
                // first request already carries it.
                android.taobao.windvane.extra.jsbridge.JsBridgeUtils.setCookie2(urlOrg, "utdid=" + UTDevice.getUtdid(LazGlobal.application));

                // 在开关控制内安装监控脚本
                if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
                    // This client replaces the PreRenderWebViewClient set at creation, so the
                    // container's request interception no longer applies to this view while
                    // monitoring is on.
                    this.flashWebView.setWebViewClient(new WVUCWebViewClient(LazGlobal.application) {
                        private long pageStartTime = 0;

                        @Override
                        public void onPageStarted(com.uc.webview.export.WebView wView, String url, Bitmap facIcon) {
                            super.onPageStarted(wView, url, facIcon);
                            // pageStartTime is kept per client instance so onPageFinished can
                            // report the load duration as finish time minus start time.
                            pageStartTime = System.currentTimeMillis();
                            String eventId = RocketAllLinkNodeMonitor.extractEventId(url);
                            RocketAllLinkNodeMonitor.Lifecycle pageStart = RocketAllLinkNodeMonitor.getInstance().createLifecycle(
                                    eventId,
                                    url,
                                    System.currentTimeMillis(),
                                    0,
                                    "",
                                    "page_start",
                                    "",
                                    "pre_render");
                            RocketAllLinkNodeMonitor.getInstance().addPendingModel(pageStart.event_id, pageStart);
                        }

                        @Override
                        public void onPageFinished(com.uc.webview.export.WebView wView, String url) {
                            super.onPageFinished(wView, url);
                            WebMonitorUtils.injectMonitorScript(flashWebView, url);
                            long finishTime = System.currentTimeMillis();
                            String eventId = RocketAllLinkNodeMonitor.extractEventId(url);
                            RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.getInstance().createLifecycle(eventId,
                                    url,
                                    finishTime,
                                    (finishTime - pageStartTime),
                                    "processing_stage",
                                    "page_finish",
                                    "",
                                    "pre_render");
                            RocketAllLinkNodeMonitor.getInstance().addPendingModel(lifecycle.event_id, lifecycle);
                            RocketUploadCenter.trackH5Memory(flashWebView, "webview_onpagefinished", url);
                        }
                    });
                    // currentUrl and loadStartTime are only set on this monitoring path;
                    // reportFirstPaint relies on both.
                    currentUrl = urlOrg;
                    if (this.flashWebView instanceof RocketWebView) {
                        this.flashWebView.setAllLinkNodeEventId(allLinkEventId);
                    }
                    loadStartTime = System.currentTimeMillis();
                    RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.createLifecycle(allLinkEventId,
                            currentUrl,
                            System.currentTimeMillis(),
                            0,
                            "",
                            "url_load",
                            "",
                            "pre_render");
                    RocketAllLinkNodeMonitor.getInstance().addPendingModel(allLinkEventId, lifecycle);
                }

                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("PreRenderHelper", "pre render RocketWebView:" + urlOrg);
                this.setOffScreen(true);
                this.flashWebView.setBackStage(true);
                this.flashWebView.loadUrl(urlOrg);
                createTime = System.currentTimeMillis();
                // The key is built from the URI before query rewriting. The added parameters are
                // not wh_pid, so the key still matches a later lookup of the plain URL.
                lastKey = PreRenderHelper.buildPreRenderKey(uri);
                // Recorded only after the load is issued, so a failure earlier in this method
                // leaves the previous timestamp and the handler may try again.
                PreRenderHelper.lastCreateTime = SystemClock.elapsedRealtime();
                PreRenderHelper.reportOffScreenLoad(uri);
            }
        } catch (Throwable e) {
            RocketUploadCenter.reportInitError("pre_render_init", e.getMessage());
            com.ali.ha.fulltrace.c_2.k("PreRenderHelper", "createFlashWebViewInner " + e.getMessage());
        }
    }

    private static void reportOffScreenLoad(Uri uri) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The path parameter joins host and path, for example "m.host.com/shop/index".
        params.put("path", uri.getHost() + uri.getPath());
        params.put("originalUrl", uri.toString());
        params.put("webView_type", "pre_render");
        Map hit = new UTOriginalCustomHitBuilder("container_offscreen_load_start", 65202, null, "", "", params).build();
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("PreRenderHelper", hit.toString());
    }

    public static PreRenderHelper getInstance() {
        // Double-checked locking; the volatile instance field makes the unlocked first read see a
        // fully constructed helper.
        if (PreRenderHelper.instance == null) {
            synchronized (PreRenderHelper.class) {
                if (PreRenderHelper.instance == null) {
                    PreRenderHelper.instance = new PreRenderHelper();
                }
            }
        }
        return PreRenderHelper.instance;
    }

    // Accessor used by PreRenderWebViewHandler
    static WVUCWebView flashWebViewOf(PreRenderHelper helper) {
        return helper.flashWebView;
    }

    /**
     * In "gcp" mode, a URL whose host is m.host.com, path /shop/index and wh_pid=7 gives
     * "m.host.com-/shop/index-7", and a missing wh_pid appends "null". Other modes give
     * "m.host.com-/shop/index-", ignoring the query.
     */
    public static String buildPreRenderKey(Uri uri) {
        StringBuffer stringBuffer = new StringBuffer();
        if ("gcp".equals(module)) {
            stringBuffer.append(uri.getHost());
            stringBuffer.append("-");
            stringBuffer.append(uri.getPath());
            stringBuffer.append("-");
            stringBuffer.append(uri.getQueryParameter("wh_pid"));
        } else {
            stringBuffer.append(uri.getHost());
            stringBuffer.append("-");
            stringBuffer.append(uri.getPath());
            stringBuffer.append("-");
        }
        return stringBuffer.toString();
    }

    private PreRenderHelper() {
        this.configMap = new HashMap();

    }

    public static boolean isPreRenderEnabled() {
        // Release builds skip the test toggle; debug or test builds honour the
        // "sp_enable_prerender" preference, which defaults to true.
        if ((!Config.TEST_ENTRY && !Config.DEBUG)
                || LazGlobal.application.getSharedPreferences("TEST_ENTRY_SP", 0).getBoolean("sp_enable_prerender", true)) {
            IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
            if (config != null) {
                return config.isPreloadEnabled();
            }
            // Without a container config, pre-render counts as enabled.
            return true;
        }
        return false;
    }

    public static boolean isH5PreRenderEnabled() {
        IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
        if (rocketConfig != null) {
            // With a config, H5 pages are pre-rendered only when the "enable_prerender_h5" URL
            // check passes; without one they always are.
            if (rocketConfig.matchesUrls(new String[]{"rocket_config", "enable_prerender_h5"}, false)) {
                return true;
            }
            return false;

        }
        return true;
    }

    public static boolean isH5PreRender(RocketWebView webView) {
        boolean isH5PrePrender = false;
        if (webView != null) {
            WebViewProperty property = webView.getWebViewProperty();
            // Only views that createFlashWebView tagged with the H5 property type count; PHA views
            // and views without a property return false.
            if (property != null && WebViewProperty.PreRenderType.H5 == property.getPreRenderType()) {
                isH5PrePrender = true;
            }
        }
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.a("isH5PrePrender =", isH5PrePrender, "PreRenderHelper");
        return isH5PrePrender;
    }


    public static boolean isPreRendered(String url) {
        try {
            Uri key = Uri.parse(url);
            // Only the most recent pre-render is remembered, and an empty lastKey never matches; a
            // parse failure also yields false.
            if (!TextUtils.isEmpty(lastKey) && TextUtils.equals(lastKey, PreRenderHelper.buildPreRenderKey(key))) {
                return true;
            }
        } catch (Exception e) {
            e.toString();
        }
        return false;
    }

    public final void reportFirstPaint(String url) {
        // Reported only when monitoring is on and the URL carries a laz event id; the duration is
        // measured from loadStartTime set in createFlashWebView.
        if (!RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
            return;
        }
        if (!RocketAllLinkNodeMonitor.getInstance().hasLazEventId(url)) {
            return;
        }
        long now = System.currentTimeMillis();
        RocketAllLinkNodeMonitor.Lifecycle lifecycle = RocketAllLinkNodeMonitor.createLifecycle(allLinkEventId,
                currentUrl,
                now,
                (now - loadStartTime),
                "pre_hot_stage",
                "first_paint",
                "",
                "pre_render");
        RocketAllLinkNodeMonitor.getInstance().addPendingModel(allLinkEventId, lifecycle);
    }

    public final void appendLog(String tag, String message) {
        // Logging is kept only in debug or test builds, and the buffer grows without limit for the
        // life of the singleton.
        if (!Config.TEST_ENTRY && !Config.DEBUG) {
            return;
        }
        if (this.logBuilder == null) {
            this.logBuilder = new StringBuilder();
        }
        this.logBuilder.append(tag).append(":").append(message).append('\n');
    }

    public WVUCWebView getFlashWebView() {
        return this.flashWebView;
    }

    public long getFlashWebViewCreateTime() {
        return this.createTime;
    }

    public String getPreRenderLog() {
        if (this.logBuilder != null) {
            return this.logBuilder.toString();
        }
        return "empty log";
    }


    /**
     * Remote config may replace the static module, which changes both the pattern lookup and the
     * key format for every later call.
     */
    public String getPreRenderModule() {
        String string_disable_time = RemoteConfigSys.getInstance().getString("rocket_pre_hot",
                "prerender_module",
                "");
        if (!TextUtils.isEmpty(string_disable_time)) {
            try {
                this.module = com.alibaba.fastjson.JSON.parseObject(string_disable_time).getJSONObject(com.taobao.monitor.olympic.plugins.wakelock.a_2.c()).getString("module");
            } catch (Exception e) {
                e.toString();
            }
        }
        return this.module;
    }

    public String getRenRenderCurrentUrl() {
        return this.currentUrl;
    }

    /**
     * Transfers ownership of the view to the caller. The field is cleared so the next attempt
     * builds a new view, and the SSR pre-render pid is reset. Returns null when no view exists.
     */
    public final WVUCWebView detachFlashWebView(Context context) {
        RocketWebView detachFlashWebView = this.flashWebView;
        if (this.flashWebView != null) {
            Context currentActivityContext = this.flashWebView.getCurrentContext();
            // Rebasing the wrapper onto the caller's context lets the view, built on the
            // application context, behave as part of the caller's screen.
            if (currentActivityContext != null && (currentActivityContext instanceof MutableContextWrapper)) {
                ((MutableContextWrapper) currentActivityContext).setBaseContext(context);
            }
        }
        SSRManager.getInstance().setPrerenderPid("");
        this.flashWebView = null;
        return detachFlashWebView;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public void setFlashInited(boolean inited) {
        this.flashInited = inited;
    }

    /**
     * Records both the page key and its wh_pid, so a later createFlashWebView for the same key
     * loads with webviewUseCache=true.
     */
    public void setHasInitList(Uri key) {
        String preRenderKey = PreRenderHelper.buildPreRenderKey(key);
        String pid = key.getQueryParameter("wh_pid");
        SSRManager.getInstance().setPrerenderPid(pid);
        android.taobao.windvane.util.d_2.m("SSR", "notify pre render " + pid);
        this.preRenderedKeys.put(preRenderKey, "true");
    }

    public void setOffScreen(boolean out) {
        this.offScreen = out;
    }

    public final boolean isFlashInited() {
        return this.flashInited;
    }

    public final boolean isOffScreen() {
        return this.offScreen;
    }

    /**
     * Whether the given pre-render view is alive and has finished loading its pre-render URL.
     */
    public final boolean isWebViewReady(RocketWebView webView) {
        // A null view counts as not ready, so callers can pass the result of getFlashWebView
        // directly.
        return webView != null && !webView.isDestroied() && webView.isPreLoadUrlFinished();
    }
}
