/*
 * Wraps a RocketWebView so the PHA container can drive it through IWebView. The constructor
 * records offline-resource rules and reports device info to the UC core. createWebView then picks
 * a pre-rendered, pre-warmed or freshly built view and wires in its user agent, environment
 * script, clients, offline disk cache and link-tracing data. loadUrl either reveals a reused page
 * by calling webviewShowUp in its JavaScript or loads a prefetch-rewritten URL. WebViewClientImpl
 * forwards page events to the listener, reports tracking milestones, routes some links natively
 * and can answer GET requests from the offline cache or a direct fetch, while WebChromeClientImpl
 * forwards progress and title and reloads when the reveal function is missing. The RocketWebView
 * only gets the listener set before creation, and onDestroy closes the cache on a background
 * thread.
 */
package com.zalnotra.android.rocket.pha.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.RemoteException
import android.os.SystemClock
import android.taobao.windvane.config.GlobalConfig
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils
import android.taobao.windvane.extra.uc.WVUCWebChromeClient
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.extra.uc.WVUCWebViewClient
import android.taobao.windvane.util.ConfigHelper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage

import anetwork.channel.Request
import anetwork.channel.aidl.Connection
import anetwork.channel.degrade.DegradableNetwork
import anetwork.channel.entity.RequestImpl

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2
import com.alibaba.fastjson.JSONObject
import com.ali.ha.fulltrace.c_2
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.rocket.RocketContainer
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils
import com.zalnotra.android.rocket.adapter.DomainRedirectUtils
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager
import com.zalnotra.android.rocket.monitor.RocketUploadCenter
import com.zalnotra.android.rocket.monitor.WebMonitorUtils
import com.zalnotra.android.rocket.performance.PreHotHelper
import com.zalnotra.android.rocket.performance.PreRenderHelper
import com.zalnotra.android.rocket.performance.WebPerformanceObject
import com.zalnotra.android.rocket.pha.core.PhaManager
import com.zalnotra.android.rocket.pha.core.offlineresource.OfflineResourceManager
import com.zalnotra.android.rocket.pha.core.phacontainer.IWebView
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAManifest
import com.zalnotra.android.rocket.pha.core.phacontainer.PageHost
import com.zalnotra.android.rocket.pha.core.rescache.disk.PackageCacheDiskLru
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider
import com.zalnotra.android.rocket.pha.core.utils.WorkFlow
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig
import com.zalnotra.android.rocket.util.WebDomainUtil
import com.zalnotra.android.rocket.webview.RocketWebView
import com.zalnotra.android.rocket.webview.WebViewProperty
import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.nav.Dragon
import com.zalnotra.nav.extra.PrefetchHelper
import com.zalnotra.nav.manager.RouterTimeManager
import com.ta.utdid2.device.UTDevice
import com.taobao.zcache.j_2
import com.uc.webview.export.SslErrorHandler
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView
import com.uc.webview.export.extension.UCCore

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.Objects


/**
 * Rocket wrap 的PHAContainer 内实现的WebView，内部使用RocketWebView
 */
class RocketPHAWebViewImpl(page: PHAContainerModel.Page?) : IWebView {
    /**
     * The wrapped view. It stays null until createWebView runs and is set back to null by
     * onDestroy; while it is null, most IWebView methods do nothing.
     */
    private var webView: RocketWebView? = null
    private var listener: IWebView.IWebViewListener? = null
    /**
     * URL from the last createWebView call that passed the early-return guard. createPreHotWebView
     * reads it to ask for a matching warm view, and onPageFinished reports it as the performance
     * URL.
     */
    private var url: String? = null
    var pageKey: String? = null
        private set
    /**
     * Gates the setPagePerformanceData call in onPageFinished.
     */
    private var reportPerformance = false
    /**
     * startTime, pageStartTime and pageFinishedTime all come from SystemClock.elapsedRealtime, so
     * their differences are durations that wall-clock changes cannot skew.
     */
    private var startTime: Long = 0
    private var pageStartTime: Long = 0 //网页页面开始时间
    private var pageFinishedTime: Long = 0 //网页页面结束时间
    /**
     * Last URL handed to loadUrl while a view existed, including reused pre-render and pre-hot
     * loads; reloadUrl replays it.
     */
    private var lastUrl: String? = null

    /**
     * Read once at construction, so a later change to the global switch does not affect this
     * instance.
     */
    private val offlineEnabled: Boolean
    private var offlineResourceManager: OfflineResourceManager? = null

    /**
     * Created in createWebView only when offline resources are enabled, and closed on a background
     * thread by onDestroy.
     */
    private var packageCache: PackageCacheDiskLru? = null
    var errorCode = 0
    var errorMsg: String? = null
    //全链路追踪
    var lazEventIdFromWebview: String? = "" //从webview拿eventid
    var lazEventIdFromUrl: String? = "" //从url拿eventid
    /**
     * "default" when the view carried no event id of its own; otherwise the render type the
     * monitor reports for the view.
     */
    var linkNodeType: String? = ""

    /**
     * Each non-empty entry in the page's offlineResources list becomes an intercept rule, and a
     * null list adds none. The manager exists only when offline is enabled, which is why every
     * later non-null assertion on it sits behind offlineEnabled.
     */
    init {
        offlineEnabled = OfflineResourceManager.isOfflineEnabled()
        if (offlineEnabled) {
            offlineResourceManager = OfflineResourceManager()
            val urls = page?.offlineResources
            if (urls != null) {
                for (url in urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue
                    }
                    offlineResourceManager!!.addRule(url)
                }
            }
        }

        val application = LazGlobal.application
        // The app version and utdid are sent to the UC core only when a utdid exists. Any
        // exception is swallowed, so constructing the wrapper never fails here.
        try {
            val params: MutableMap<String, String> = HashMap()
            params["bver"] = GlobalConfig.getInstance().getAppVersion()
            if (!TextUtils.isEmpty(UTDevice.getUtdid(application))) {
                params["uid"] = UTDevice.getUtdid(application)
                UCCore.notifyCoreEvent(15, params)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Plain fallback builder, used directly by the early-return path and after a failed pre-hot
     * lookup. Each call replaces whatever view was held and marks the new one as type "pha".
     */
    private fun createWebView(context: Context, pageKey: String?) {
        val webViewListener = listener
        if (!WVCore.getInstance().c()) {
            //UC内核未就绪时，按配置改用系统WebView
            val list = arrayOf("rocket_config", "usesysweb_uc_no_init")
            val rocketConfig = RocketContainer.getInstance().rocketConfig
            // A missing rocket config counts as no match, so the UC path is kept.
            val check = rocketConfig?.matchesUrls(list, false) ?: false
            if (check) {
                // The system-WebView switch is global, so it is turned on only around this one
                // constructor call; views built afterwards use the default kernel again.
                WVUCWebView.setUseSystemWebView(true)
                webView = RocketWebView(context, webViewListener, pageKey)
                WVUCWebView.setUseSystemWebView(false)
                webView!!.webViewType = "pha"
                return
            }
        }
        webView = RocketWebView(context, webViewListener, pageKey)
        webView!!.webViewType = "pha"
    }

    /**
     * When the context is a finishing Activity, or the URL carries the dynamic-manifest
     * "waiting_request_time" marker, only a bare view is built. That view gets no user agent,
     * script, clients or layout, and pageKey, url and reportPerformance are not recorded.
     * Otherwise the full setup runs, but only while no view exists yet. A second call just updates
     * the recorded values and notifies the router record manager.
     */
    override fun createWebView(context: Context?, url: String, pageKey: String?, reportPerformance: Boolean): RocketWebView? {
        val contextIsInvalidActivity = context is Activity && (context as Activity).isFinishing
        val isParseTimeOut = RocketPhaManifestHelper.isDynamicManifestEnabled() && url.contains("waiting_request_time")

        if (contextIsInvalidActivity || isParseTimeOut) {
            createWebView(context!!, pageKey)
        } else {
            RocketRouterRecordManager.getInstance().setLinkNodeType("default")
            this.pageKey = pageKey
            this.reportPerformance = reportPerformance
            this.url = url
            if (webView == null && context != null) {
                startTime = SystemClock.elapsedRealtime()
                var statusBarHeight = 0
                // Status bar height stays 0 unless the host context is a PageHost; it is passed
                // into the environment script.
                if (context is PageHost) {
                    statusBarHeight = (context as PageHost).getStatusBarHeight()
                }
                PreRenderHelper.getInstance()
                // Selection order is: a pre-rendered PHA view whose flash is initialised is
                // adopted; a failed flash view is kept only for "testweb" URLs and is otherwise
                // destroyed and counted in failCount; every other case falls through to
                // createPreHotWebView, which itself falls back to a plain build. Each outcome is
                // reported as shouldUse, used or unUsed.
                if (PreRenderHelper.isPreRendered(url)) {
                    val obj = PreRenderHelper.getInstance().detachFlashWebView(context) as RocketWebView?
                    if (obj != null) {
                        if (WebViewProperty.PreRenderType.PHA == obj.getWebViewProperty()?.getPreRenderType()) {
                            obj.setWebViewType("pha")
                            RocketUploadCenter.trackContainerUseStatePre("shouldUse", "pre_render", "PHA", url, null)
                            val code = RocketContainerEvoUtils.errorCode
                            if (PreRenderHelper.getInstance().isFlashInited()) {
                                webView = obj
                                webView!!.setListener(listener)
                                webView!!.setPageKey(pageKey)
                                RocketRouterRecordManager.getInstance().setLinkNodeType("pre_render")
                                RocketUploadCenter.trackContainerUseStatePre("used", "pre_render", "PHA", url, null)
                                if (webView!!.getUCExtension() != null) {
                                    // Once adopted, the UC extension is marked as no longer
                                    // pre-rendering.
                                    webView!!.getUCExtension().setIsPreRender(false)
                                }
                            } else {
                                //预渲染失败
                                if (url.contains("testweb")) {
                                    webView = obj
                                    webView!!.setListener(listener)
                                    webView!!.setPageKey(pageKey)
                                } else {
                                    //销毁，走预热 + 普通
                                    obj.destroy()
                                    createPreHotWebView(pageKey, context)
                                    PreRenderHelper.failCount++
                                }
                                RocketUploadCenter.trackContainerUseStatePre("unUsed", "pre_render", "PHA", url, "custom_first_screen_failed")
                            }
                        } else {
                            createPreHotWebView(pageKey, context)
                        }
                    } else {
                        createPreHotWebView(pageKey, context)
                    }
                } else {
                    createPreHotWebView(pageKey, context);
                }
                // Every branch above leaves webView set. A user agent of "X" becomes "X PHA/"; a
                // null agent is passed through unchanged.
                var ua = webView!!.getSettings().getUserAgentString()
                if (ua != null) {
                    ua = ua + " PHA/"
                }

                webView!!.setUserAgentString(ua)
                c_2.p("RocketPHAWebViewImpl", "instanceWebView,UA:$ua")
                if (webView != null) {
                    // The environment script is injected early when the view supports it, so it
                    // runs before page scripts; otherwise it is evaluated immediately.
                    val script = EnvironmentScriptBuilder.buildEnvironmentScript(statusBarHeight, this.pageKey, context)
                    if (!webView!!.canInjectJsEarly()) {
                        webView!!.evaluateJavascript(script)
                    } else {
                        webView!!.injectJsEarly(script)
                    }
                }
                // Exposes a WebPerformanceObject to page JavaScript under the name myObj.
                webView!!.addJavascriptInterface(WebPerformanceObject(), "myObj")
                webView?.setWebChromeClient(WebChromeClientImpl());
                if (offlineEnabled) {
                    packageCache = PackageCacheDiskLru(context, "PHAOfflineResources")
                    // Size in bytes, with a default of 50 * 1024 * 1024 = 52,428,800. A
                    // disk_size_limit of "20" gives 20 * 1048576 = 20,971,520. "0" or a negative
                    // value keeps the default. A non-numeric string or a marker that is not a
                    // DefaultTabContainerConfig throws, and the catch returns the default.
                    packageCache!!.setDiskCacheSize(try {
                        val config = PhaManager.getInstance().getTabContainerMarker()
                        if (config == null) {
                            50 * 1024 * 1024
                        } else {
                            val s =
                                (config as DefaultTabContainerConfig).getConfig("disk_size_limit", null)
                            if (s != null) {
                                val limit = s.toInt()
                                if (limit > 0) {
                                    limit * 1024 * 1024
                                } else {
                                    50 * 1024 * 1024
                                }
                            } else {
                                50 * 1024 * 1024
                            }
                        }
                    } catch (throwable: Throwable) {
                        50 * 1024 * 1024
                    })
                    // The cache must be attached before WebViewClientImpl is built below, because
                    // the client captures this manager for shouldInterceptRequest.
                    offlineResourceManager!!.setCache(packageCache)
                    // Cache clearing runs on a background thread instead of inline on this call.
                    val clearCallback = CacheClearCallback(packageCache)
                    TaskExecutor.postBg(Runnable { clearCallback.onComplete(null) })
                }
                // offlineResourceManager is null here when offline is disabled; the client then
                // never intercepts by rule.
                webView?.setWebViewClient(WebViewClientImpl(context, offlineResourceManager));
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                webView!!.setLayoutParams(layoutParams)

                //全链路数据准备
                lazEventIdFromWebview = webView!!.getAllLinkNodeEventId()
                RocketAllLinkNodeMonitor.getInstance()
                lazEventIdFromUrl = RocketAllLinkNodeMonitor.extractEventId(url)
                val eventId: String?
                val dataPoint: Long
                if (TextUtils.isEmpty(lazEventIdFromWebview)) {
                    linkNodeType = "default"
                    eventId = Uri.parse(url).getQueryParameter("laz_event_id")
                    dataPoint = System.currentTimeMillis()
                } else {
                    linkNodeType = RocketAllLinkNodeMonitor.getRenderType(webView)
                    eventId = lazEventIdFromWebview
                    dataPoint = System.currentTimeMillis()
                }
                EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle(eventId, url, dataPoint, dataPoint - RouterTimeManager.getInstance().getTimestamp(), "router_stage", "container_create", "pha", linkNodeType))
            }
            // Runs on every call past the early-return guard, even when the view already existed.
            RocketRouterRecordManager.getInstance().onContainerInit(url)
        }
        return webView
    }

    /**
     * Asks PreHotHelper for a warm view matching the url field, so url must be assigned before
     * this is called. A returned view gets the current listener and pageKey; a null result falls
     * back to the plain builder.
     */
    private fun createPreHotWebView(pageKey: String?, context: Context) {
        RocketUploadCenter.trackContainerUseStatePre("shouldUse", "pre_hot", "PHA", url, null)
        //预热策略
        val webView = PreHotHelper.getInstance().obtainWebView(context, url)
        if (webView != null) {
            val code = RocketContainerEvoUtils.errorCode
            webView.setWebViewType("pha")
            this.webView = webView
            this.webView!!.setListener(listener)
            this.webView!!.setPageKey(pageKey)
            RocketRouterRecordManager.getInstance().setLinkNodeType("pre_hot")
            RocketUploadCenter.trackContainerUseStatePre("used", "pre_hot", "PHA", url, null)
        } else {
            RocketUploadCenter.trackContainerUseStatePre("unUsed", "pre_hot", "PHA", url, "custom_first_screen_failed")
            //走普通
            createWebView(context, pageKey)
        }
    }

    /**
     * Returns true only when the view has back history, and in that case it also navigates one
     * step back. With no view or no history it returns false.
     */
    override fun isWebViewReady(): Boolean {
        webView?.apply {
            if (canGoBack()) {
                goBack()
                return true
            }
        }
        return false
    }

    /**
     * Loads the cookie string as a UTF-8 text/html document, with url as both base and history
     * URL.
     */
    override fun setCookie(url: String, cookie: String) {
        webView?.loadDataWithBaseURL(url, cookie, "text/html", "UTF-8", url)
    }

    /**
     * Uses the same finishing-Activity and dynamic-manifest guards as createWebView. For a reused
     * view it only posts the reveal. Otherwise it rewrites the URL through PrefetchHelper, sets a
     * utdid cookie in the android.webkit CookieManager, reports router_open and url_load
     * lifecycles and loads the result. If prefetching throws, the original URL is loaded.
     */
    override fun loadUrl(context: Context?, url: String) {
        val contextIsInvalidActivity = context is Activity && (context as Activity).isFinishing
        val isParseTimeOut = RocketPhaManifestHelper.isDynamicManifestEnabled() && url.contains("waiting_request_time")

        if (contextIsInvalidActivity || isParseTimeOut) {
            return
        }
        if(webView != null) {
            a_2.n("RocketPHAWebViewImpl", "prefetch url change!:" + webView!!.getSettings().getUserAgentString())
        }
        webView?.let {
            // Recorded before branching, so reloadUrl can replay the original URL even for
            // pre-rendered and pre-hot views.
            lastUrl = url
            var newUrl: String? = url
            if (it.isPreRender()) {
                // The reveal is posted to the UI task queue and runs after this call returns.
                TaskExecutor.postUi(Runnable { showPreRenderedPage(this@RocketPHAWebViewImpl,url)})
            } else {
                if (it.isPreHot()) {
                    TaskExecutor.postUi(Runnable { showPreHotPage(this@RocketPHAWebViewImpl,url)})
                } else {
                    try {
                        val prefetchHelper = PrefetchHelper.getInstance()
                        newUrl = prefetchHelper.prefetchUrl(Uri.parse(url), false)
                        a_2.n("RocketPHAWebViewImpl", "prefetch url change!:$newUrl")
                        android.webkit.CookieManager.getInstance().setCookie(newUrl, "utdid=" + UTDevice.getUtdid(context))
                    } catch (throwable: Throwable) {
                        a_2.f("RocketPHAWebViewImpl", "prefetch error:", throwable)
                    }
                    RocketAllLinkNodeMonitor.getInstance()
                    val eventID = RocketAllLinkNodeMonitor.extractEventId(newUrl)
                    // router_open is stamped with the router timestamp and reported at once, while
                    // url_load is only registered, with the current time.
                    val lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventID, newUrl, RouterTimeManager.getInstance().getTimestamp(), 0, "", "router_open", "pha", "default")
                    RocketAllLinkNodeMonitor.getInstance()
                    RocketAllLinkNodeMonitor.reportLifecycle(lifecycle)
                    EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle(eventID, newUrl, System.currentTimeMillis(), 0, "container_create_stage", "url_load", "pha", "default"))
                    it.loadUrl(newUrl)
                }
            }
            // PhaTrackingState is shared rather than per instance, so only the first load that
            // finds isPhaStarted false reports load_url. For reused views newUrl is still the
            // unmodified URL. startTime briefly holds the manifest parse time for the tracking
            // call and is then reset to now.
            if (!RocketUploadCenter.PhaTrackingState.isPhaStarted) {
                RocketUploadCenter.PhaTrackingState.startTime = PHAManifest.manifestParseTime
                if (context is Activity) {
                    RocketUploadCenter.trackPhaComponentFromActivity(context as Activity?, "load_url", Uri.parse(newUrl), null)
                } else {
                    RocketUploadCenter.trackPhaComponent("load_url", null, null, Uri.parse(newUrl), null)
                }
                RocketUploadCenter.PhaTrackingState.isPhaStarted = true
                RocketUploadCenter.PhaTrackingState.startTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Unlike loadUrl, this skips the finishing-Activity check, the pre-render and pre-hot reveal,
     * lastUrl and the lifecycle reports. It always loads the prefetch-rewritten URL, or the
     * original one if rewriting throws.
     */
    override fun preloadUrl(context: Context, url: String) {
        webView?.apply {
            if (RocketPhaManifestHelper.isDynamicManifestEnabled() && url.contains("waiting_request_time")) {
                return
            }
            var newUrl: String? = url
            try {
                // If getInstance returned null, the assertion would throw into the catch and the
                // original URL would be kept.
                val prefetchHelper: PrefetchHelper = PrefetchHelper.getInstance()!!
                newUrl = prefetchHelper.prefetchUrl(Uri.parse(url), false)
                android.webkit.CookieManager.getInstance().setCookie(newUrl, "utdid=" + UTDevice.getUtdid(context))
                a_2.n("RocketPHAWebViewImpl", "prefetch url change!:$newUrl")
            } catch (throwable: Throwable) {
                a_2.f("RocketPHAWebViewImpl", "prefetch error:", throwable)
            }
            // Inside apply this resolves to the RocketWebView's one-argument loadUrl, not to this
            // class's two-argument override.
            loadUrl(newUrl)

            if (!RocketUploadCenter.PhaTrackingState.isPhaStarted) {
                RocketUploadCenter.PhaTrackingState.startTime = PHAManifest.manifestParseTime
                if (context is Activity) {
                    RocketUploadCenter.trackPhaComponentFromActivity(context as Activity?, "load_url", Uri.parse(newUrl), null)
                } else {
                    RocketUploadCenter.trackPhaComponent("load_url", null, null, Uri.parse(newUrl), null)
                }
                RocketUploadCenter.PhaTrackingState.isPhaStarted = true
                RocketUploadCenter.PhaTrackingState.startTime = System.currentTimeMillis()
            }

        }
    }


    /**
     * Inside apply the call resolves to the RocketWebView's own evaluateJavascript, so it does not
     * recurse.
     */
    override fun evaluateJavascript(script: String?) {
        webView?.apply {
            evaluateJavascript(script)
        }
    }

    /**
     * Works only through the UC extension and captures the full view bounds. ARGB_4444 uses 2
     * bytes per pixel, so a 1080x1920 view needs 4,147,200 bytes. The result is null for a
     * zero-sized view, a missing extension or a failed capture.
     */
    override fun getPageSnapshot(): Bitmap? {
        return webView?.run {
            if (getUCExtension() != null) {
                val viewWidth = getWidth()
                val viewHeight = getHeight()
                if (viewWidth > 0 && viewHeight > 0) {
                    val rect = Rect(0, 0, viewWidth, viewHeight)
                    val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
                    if (getUCExtension().getCurrentPageSnapshot(rect, rect, bitmap, false, 1)) {
                        return bitmap
                    }
                }
            }
            null
        }
    }

    override fun getScrollY(): Int {
        var scrollY = 0
        if (webView != null) {
            // The scroll offset is read from the inner view returned by getView(); it is 0 when
            // there is no view or no inner view.
            val uc = webView!!.getView()
            if (uc != null) {
                scrollY = uc.getScrollY()
            }
        }
        return scrollY
    }

    override fun getWebView(): View? {
        return webView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        webView?.apply {
            onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Teardown runs in this order: hide the view, drop its children, detach it from its parent,
     * destroy it unless already destroyed, then clear both references so later IWebView calls do
     * nothing. The disk cache is closed afterwards on a background thread.
     */
    override fun onDestroy() {
        webView?.apply {
            visibility = View.GONE
            removeAllViews()
            val parent = getParent()
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            if (!isDestroied) {
                destroy()
            }
            this@RocketPHAWebViewImpl.webView = null
            this@RocketPHAWebViewImpl.listener = null
            com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe()
        }
        if (packageCache != null) {
            // The cache is released asynchronously after the view teardown.
            val cache = packageCache
            TaskExecutor.postBg(Runnable { cache!!.close() })
        }
    }

    override fun onPause() {
        webView?.apply {
            // A destroyed view is not paused; onResume below has no such check.
            if (!isDestroied)
                onPause()
        }
    }

    override fun onResume() {
        webView?.apply {
            onResume()
        }
    }

    /**
     * The clients read this field at event time, so a new listener takes effect for their
     * callbacks. The RocketWebView keeps the listener it was given at creation.
     */
    override fun setWebViewListener(listener: IWebView.IWebViewListener?) {
        this.listener = listener
    }

    /**
     * Each client gets its own DegradableNetwork built from the context, and that network is used
     * for direct fetches on intercept. Its pageStartTime uses wall-clock time and shadows the
     * outer field of the same name, which uses elapsedRealtime.
     */
    private inner class WebViewClientImpl(context: Context?,d1: OfflineResourceManager?) : WVUCWebViewClient(context) {
        private var pageStartTime: Long = 0 //记录page start时间，用于计算耗时

        private var offlineResourceManager: OfflineResourceManager? = null
        private var degradableNetwork: DegradableNetwork? = null

        init {
            offlineResourceManager = d1
            degradableNetwork = DegradableNetwork(context)
        }

        /**
         * Stamps the finish time and hands creation, start and finish times plus the view's
         * preload timings to the tab container. The monitor script is injected and page_finish is
         * reported with a cost of now minus the client's start time; for example, a start of 5000
         * and a finish of 5800 give 800 ms. H5 memory is then tracked.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe()
            super.onPageFinished(view, url)
            pageFinishedTime = SystemClock.elapsedRealtime()
            val context = webView?.getContext()
            if (context != null && context is TabContainerProvider) {
                val tabContainer = context.getTabContainer()
                if (tabContainer != null) {
                    if (reportPerformance) {
                        tabContainer.setPagePerformanceData(startTime, this@RocketPHAWebViewImpl.pageStartTime, pageFinishedTime,
                            this@RocketPHAWebViewImpl.url, false,
                            webView!!.mPreloadStartLoad, webView!!.mPreloadPageStartLoad,
                            webView!!.mPreloadPageFinishedLoad,
                            webView!!.mPreloadUrl)
                    }
                    // A missing container model counts as true, so the splash is hidden.
                    if (tabContainer.getPHAContainerModel()?.splashViewClose ?: true) {
                        tabContainer.hideSplash()
                    }
                }
            }
            listener?.onPageStarted()

            // page_finished is tracked only once across all instances, guarded by the shared
            // isPhaReady flag.
            if (!RocketUploadCenter.PhaTrackingState.isPhaReady) {
                RocketUploadCenter.PhaTrackingState.isPhaReady = true
                val pageContext = view!!.getContext()
                if (pageContext is Activity) {
                    RocketUploadCenter.trackPhaComponentFromActivity(pageContext as Activity?, "page_finished", Uri.parse(url), null)
                } else {
                    RocketUploadCenter.trackPhaComponent("page_finished", null, null, Uri.parse(url), null)
                }
                RocketUploadCenter.PhaTrackingState.startTime = System.currentTimeMillis()
            }
            WebMonitorUtils.injectMonitorScript(webView, url)

            if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
                val dataPoint = System.currentTimeMillis()
                RocketAllLinkNodeMonitor.getInstance()
                val lifecycle = RocketAllLinkNodeMonitor.createLifecycle(RocketAllLinkNodeMonitor.extractEventId(url), url, dataPoint, dataPoint - pageStartTime, "processing_stage", "page_finish", RocketAllLinkNodeMonitor.getContainerType(view), RocketAllLinkNodeMonitor.getRenderType(view))
                EventLogUtils.registerLifecycle(lifecycle)
            }

            RocketUploadCenter.trackH5Memory(webView, "webview_onpagefinished", url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe()
            super.onPageStarted(view, url, favicon)
            // Both clocks are stamped: the wall-clock value feeds the page_finish cost, and the
            // elapsedRealtime value feeds the tab container's performance data.
            pageStartTime = System.currentTimeMillis()
            this@RocketPHAWebViewImpl.pageStartTime = SystemClock.elapsedRealtime()
            listener?.onPageFinished()

            // page_start is tracked only once across instances, with prefetch, ZCache and
            // device-level details from buildUploadBuilder.
            if (!RocketUploadCenter.PhaTrackingState.isPhaLoaded) {
                RocketUploadCenter.PhaTrackingState.isPhaLoaded = true
                val context = view!!.getContext()
                if (context is Activity) {
                    RocketUploadCenter.trackPhaComponentFromActivity(context as Activity?, "page_start", Uri.parse(url), buildUploadBuilder(url))
                } else {
                    RocketUploadCenter.trackPhaComponent("page_start", null, null, Uri.parse(url), buildUploadBuilder(url))
                }
                RocketUploadCenter.PhaTrackingState.startTime = System.currentTimeMillis()
            }
            if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled()) {
                RocketAllLinkNodeMonitor.getInstance()
                val lifecycle = RocketAllLinkNodeMonitor.createLifecycle(RocketAllLinkNodeMonitor.extractEventId(url), url, System.currentTimeMillis(), 0
                    , "", "page_start", RocketAllLinkNodeMonitor.getContainerType(view), RocketAllLinkNodeMonitor.getRenderType(view))
                EventLogUtils.registerLifecycle(lifecycle)
            }
        }


        /**
         * Returning true consumes the navigation. mailto and tel links, hosts outside the main
         * domain, trusted-prefix paths other than root (when not weex), and hybrid, __rewrite__ or
         * fReload links use default handling. Non-hierarchical URIs, a missing scheme or host, and
         * a repeat of the original URL without fReload are blocked. Everything else opens natively
         * through Dragon.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            var newUrl = url
            try {
                // A null url makes Uri.parse throw, and the outer catch turns that into default
                // handling.
                val uri = Uri.parse(url)
                if (uri == null) {
                    return true
                }
                if (url!!.startsWith("mailto:") || url!!.startsWith("tel:")) {
                    return try {
                        super.shouldOverrideUrlLoading(view, newUrl)
                    } catch (e: Exception) {
                        true
                    }
                }
                if (!uri.isHierarchical()) {
                    return true
                }
                val scheme: String? = uri.getScheme()
                val host: String? = uri.getHost()
                if (TextUtils.isEmpty(scheme)) {
                    return true
                }
                if (TextUtils.isEmpty(host)) {
                    return true
                }
                // Only zaldelio domains are routed natively; any other host loads in the WebView by
                // default.
                var isZaldelio = WebDomainUtil.getMainDomain(host!!)!!.contains("zaldelio.")
                if (!isZaldelio) {
                    return super.shouldOverrideUrlLoading(view, newUrl)
                }
                var originUrl: String? = view!!.getOriginalUrl()
                val reload = uri.getBooleanQueryParameter("fReload", false)
                // Blocks re-navigating to the page already shown, unless fReload=true asks for a
                // reload.
                if (!TextUtils.isEmpty(originUrl) && TextUtils.equals(originUrl, newUrl) && !reload) {
                    return true
                }
                val hybrid = uri.getBooleanQueryParameter("hybrid", false)
                val rewriteDomain = uri.getBooleanQueryParameter("__rewrite__", false)
                val weex = uri.getBooleanQueryParameter("wh_weex", false)
                if (!weex && WebDomainUtil.containsTrustedHostPrefix(newUrl)) {
                    var path = uri.getPath()
                    if (path != null && path != "/") {
                        return super.shouldOverrideUrlLoading(view, newUrl)
                    }
                }

                if (hybrid || rewriteDomain || reload) {
                    return super.shouldOverrideUrlLoading(view, newUrl)
                }
                if (weex) {
                    // Appending with "&" is valid because wh_weex=true means a query already
                    // exists; "…?wh_weex=true" becomes "…?wh_weex=true&_p_f_=wv".
                    newUrl += "&_p_f_=wv"
                }
            } catch (e: Throwable) {
                return super.shouldOverrideUrlLoading(view, url)
            }
            try {
                // Errors from native routing are ignored, and the navigation still counts as
                // consumed.
                Dragon.fromUrl(view!!.getContext(), newUrl).start()
            } catch (e: Throwable) {
            }
            return true
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Both load errors and SSL errors run the default handling first and then tell the
            // listener the load is done.
            listener?.onPageLoadDone()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            listener?.onPageLoadDone()
        }

        /**
         * Handles GET requests that match an offline rule. Cached content is served with
         * x-offline-resource set to "hit", or "partial-hit" when the fetcher had to go remote. On
         * a full miss the URL is fetched directly, rebuilt first when it is a combo URI, then
         * saved and served as "saved". Any null, failed save or exception falls back to default
         * loading.
         */
        override fun shouldInterceptRequest(webView: WebView, webResourceRequest: WebResourceRequest): WebResourceResponse? {
            if (!offlineEnabled) {
                return super.shouldInterceptRequest(webView, webResourceRequest)
            }
            if ("GET" != webResourceRequest.getMethod()) {
                return super.shouldInterceptRequest(webView, webResourceRequest)
            }
            try {
                var manager = offlineResourceManager
                if (manager == null) {
                    return super.shouldInterceptRequest(webView, webResourceRequest)
                }
                var uri: Uri = webResourceRequest.getUrl()
                if (!manager.shouldIntercept(uri)) {
                    return super.shouldInterceptRequest(webView, webResourceRequest)
                }
                var start = System.currentTimeMillis()
                // A one-element array lets the anonymous fetcher report back that it hit the
                // network.
                var remoteFetched = booleanArrayOf(false)
                var content: String? = manager.loadResource(uri, webResourceRequest.getRequestHeaders(),
                    object : OfflineResourceManager.ComboFetcher {
                        override fun fetch(url: String?, headers: Map<String?, String?>?): String? {
                            remoteFetched[0] = true
                            if(degradableNetwork != null) {
                                return fetchUrlContent(url, headers)
                            }
                            return null
                        }
                    })
                var end = System.currentTimeMillis()
                Objects.toString(uri)
                var response = HashMap<String, String>(2)
                if (content != null) {
                    // toByteArray encodes as UTF-8; the response passes a null encoding and a MIME
                    // type taken only from the file extension.
                    var inputStream = ByteArrayInputStream(content.toByteArray())
                    var webResourceResponse = WebResourceResponse(getMimeType(uri), null, inputStream)
                    // The wildcard CORS header lets pages on other origins read the locally served
                    // script or stylesheet.
                    response.put("Access-Control-Allow-Origin", "*")
                    response.put("x-offline-resource", if (remoteFetched[0]) "partial-hit" else "hit")
                    webResourceResponse.setResponseHeaders(response)
                    return webResourceResponse;
                }

                // The fetcher already tried the network and produced nothing usable, so a second
                // fetch is skipped.
                if (remoteFetched[0]) {
                    //已拉取过远端且结果无效，交给默认处理
                    return super.shouldInterceptRequest(webView, webResourceRequest)
                }

                if (degradableNetwork == null) {
                    return super.shouldInterceptRequest(webView, webResourceRequest)
                }

                if (OfflineResourceManager.isComboUri(uri)) {
                    uri = OfflineResourceManager.buildComboUri(uri)
                }

                content = fetchUrlContent(uri.toString(), webResourceRequest.getRequestHeaders())
                if (content == null) {
                    uri.toString()
                    return super.shouldInterceptRequest(webView, webResourceRequest)
                }
                var inputStream = ByteArrayInputStream(content.toByteArray())
                var webResourceResponse = WebResourceResponse(getMimeType(uri), null, inputStream)
                response = HashMap<String, String>(2)
                response.put("Access-Control-Allow-Origin", "*")
                var result: Boolean = manager.saveResource(uri, content)
                // Content that could not be saved is not served from here; the WebView loads it
                // itself.
                if (!result) {
                    uri.toString()
                    return super.shouldInterceptRequest(webView, webResourceRequest)
                }
                response.put("x-offline-resource", "saved")
                webResourceResponse.setResponseHeaders(response)
                return webResourceResponse;
            } catch (throwable: Throwable) {
                throwable.toString()
                return super.shouldInterceptRequest(webView, webResourceRequest)
            }

        }

        /**
         * A global intercept handler wins only when it returns a response with data. After that,
         * and only with offline enabled, the URL is passed through DomainRedirectUtils before
         * default handling.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            val webViewInterceptHandler = RocketContainer.getInstance().getWebViewInterceptHandle()
            if (webViewInterceptHandler != null) {
                val webResourceResponse = webViewInterceptHandler.interceptRequest(view, url)
                if (webResourceResponse != null && webResourceResponse.getData() != null) {
                    return webResourceResponse
                }
            }
            if (!offlineEnabled) {
                return super.shouldInterceptRequest(view, url)
            }
            var redirectUrl = DomainRedirectUtils.redirectDomain(url)
            return super.shouldInterceptRequest(view, redirectUrl)
        }

        /**
         * 通过 DegradableNetwork 直接拉取 (GET 请求)
         */
        fun fetchUrlContent(url: String?, headers: Map<String?, String?>?): String? {
            if (TextUtils.isEmpty(url)) {
                return null
            }
            val degradableNetwork: DegradableNetwork = degradableNetwork ?: return null
            val request: Request = RequestImpl(url)
            if (headers != null && headers.size > 0) {
                for (key in headers.keys) {
                    request.addHeader(key, headers[key])
                }
            }
            request.setMethod("GET")
            // getConnection sits outside the try, so its exceptions reach the caller;
            // shouldInterceptRequest catches them.
            var connection: Connection = degradableNetwork.getConnection(request, null)
            return try {
                var response = connection.getStatusCode()
                if (response != 200) {
                    return null
                }
                var inputStream = connection.getInputStream()
                if (inputStream == null) {
                    return null
                }
                var baos = ByteArrayOutputStream(inputStream.length())
                var buffer = ByteArray(2048)
                var offset = 0
                while (inputStream.read(buffer).also({ offset = it }) != -1) {
                    baos.write(buffer, 0, offset)
                }
                baos.toString("UTF-8")
            } catch (e: RemoteException) {
                e.toString()
                null
            } catch (e: UnsupportedEncodingException) {
                null
            } catch (throwable: Throwable) {
                throwable.toString()
                null
            }
        }
    }

    companion object {
        /**
         * Matches the suffix of the whole URI string, so "a.js" gives application/javascript but
         * "a.js?v=1" gives null.
         */
        private fun getMimeType(uri: Uri?): String? {
            if (uri == null) {
                return null
            }
            var url = uri.toString()
            if (url.endsWith(".js")) {
                return "application/javascript"
            } else if (url.endsWith(".css")) {
                return "text/css"
            }
            return null
        }

        /**
         * Brings the pre-rendered view on screen and calls the page's webviewShowUp with the URL
         * and the type "pre_render". When lifecycle tracking is on and the URL already carries
         * laz_event_id, that id is replaced with the one captured from the view, and router_open
         * plus show_up_screen_start are registered. This path evaluates the script, while
         * showPreHotPage loads it as a javascript: URL.
         */
        private fun showPreRenderedPage(phaWebView: RocketPHAWebViewImpl,url: String) {
            var newUrl = url
            val webView = phaWebView.webView
            if (webView != null) {
                webView.setBackStage(false)
                PreRenderHelper.getInstance().setOffScreen(false);
                val jsonObject = JSONObject()
                if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled() && RocketAllLinkNodeMonitor.MonitorSwitches.isLifecycleEnabled()) {
                    //预渲染进行重新进行url处理，eventid保持和事件触发时一样。
                    val eventId = Uri.parse(newUrl).getQueryParameter("laz_event_id")
                    if (!TextUtils.isEmpty(eventId)) {
                        newUrl = PrefetchHelper.setQueryParameter(newUrl, "laz_event_id", phaWebView.lazEventIdFromWebview)
                    }
                    var eventId1 = phaWebView.lazEventIdFromWebview
                    var dataPoint = RouterTimeManager.getInstance().getTimestamp()
                    var componentType = newUrl
                    val openLifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId1, componentType, dataPoint, 0, "", "router_open", "pha", "pre_render")
                    EventLogUtils.registerLifecycle(openLifecycle)
                    dataPoint = System.currentTimeMillis()
                    val startLifecycle = RocketAllLinkNodeMonitor.createLifecycle(phaWebView.lazEventIdFromWebview, componentType, dataPoint, 0, "container_create_stage", "show_up_screen_start", "pha", "pre_render")
                    EventLogUtils.registerLifecycle(startLifecycle)
                }
                jsonObject.put("url", newUrl)
                jsonObject.put("webViewType", "pre_render")
                a_2.c("RocketPHAWebViewImpl", "->pha预渲染上屏,url:$newUrl")
                RocketRouterRecordManager.getInstance().onCommonJsStart(newUrl)
                // The JSON is embedded in single quotes, so backslashes and quotes are escaped.
                val escapedData = jsonObject.toJSONString().replace("\\", "\\\\").replace("'", "\\'")
                val javascriptStr = "javascript:webviewShowUp('$escapedData')"
                webView.evaluateJavascript(javascriptStr)
                PreRenderHelper.getInstance().appendLog(
                    "Rocket using",
                    "当前使用的是闪屏WebView "
                )
            }
        }

        /**
         * Called from the chrome client when webviewShowUp is missing on the page. It replays
         * lastUrl and returns false when there is no view, the view is destroyed or no URL was
         * recorded.
         */
        private fun reloadUrl(phaWebView: RocketPHAWebViewImpl): Boolean {
            val webView = phaWebView.webView
            if (webView != null && !webView.isDestroied && !TextUtils.isEmpty(phaWebView.lastUrl)) {
                c_2.B("RocketPHAWebViewImpl", "reload url")
                webView.loadUrl(phaWebView.lastUrl)
                return true
            }
            return false
        }

        /**
         * Same as showPreRenderedPage, but with type "pre_hot". It also reports the show to
         * PreHotHelper, and it does not touch the off-screen flag.
         */
        private fun showPreHotPage(phaWebView: RocketPHAWebViewImpl, url: String) {
            val webView = phaWebView.webView
            var url = url
            if (webView != null) {
                webView.setBackStage(false)
                val jsonObject = JSONObject()
                if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled() && RocketAllLinkNodeMonitor.MonitorSwitches.isLifecycleEnabled()) {
                    //预热进行重新进行url处理，eventid保持和事件触发时一样。
                    val eventId = Uri.parse(url).getQueryParameter("laz_event_id")
                    if (!TextUtils.isEmpty(eventId)) {
                        url = PrefetchHelper.setQueryParameter(url, "laz_event_id", phaWebView.lazEventIdFromWebview)
                    }
                    var eventId1 = phaWebView.lazEventIdFromWebview
                    var dataPoint = RouterTimeManager.getInstance().getTimestamp()
                    var componentType = url
                    val openLifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId1, componentType, dataPoint, 0, "", "router_open", "pha", "pre_hot")
                    EventLogUtils.registerLifecycle(openLifecycle)
                    dataPoint = System.currentTimeMillis()
                    val startLifecycle = RocketAllLinkNodeMonitor.createLifecycle(phaWebView.lazEventIdFromWebview, componentType, dataPoint, 0, "container_create_stage", "show_up_screen_start", "pha", "pre_hot")
                    EventLogUtils.registerLifecycle(startLifecycle)
                }
                jsonObject.put("url", url)
                jsonObject.put("webViewType", "pre_hot")
                PreHotHelper.getInstance().reportShow("Rocket pha")
                a_2.c("RocketPHAWebViewImpl", "->pha预热上屏,url:$url")
                val escapedData = jsonObject.toJSONString().replace("\\", "\\\\").replace("'", "\\'")
                val javascriptStr = "javascript:webviewShowUp('$escapedData')"
                webView.loadUrl(javascriptStr)
                RocketRouterRecordManager.getInstance().onCommonJsStart(url)
            }
        }
    }

    private inner class WebChromeClientImpl : WVUCWebChromeClient() {
        /**
         * Error-level console messages fire a one-time debug hook. A ReferenceError naming
         * webviewShowUp means the reveal ran before the page defined that function. If the
         * rocket_config flag allows it (default "true"), the page is reloaded and the message
         * consumed. reloadUrl comes last in the && chain, so its reload side effect only runs when
         * every other test passes.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            if (consoleMessage.messageLevel() === ConsoleMessage.MessageLevel.ERROR) {
                if (this@RocketPHAWebViewImpl.webView != null) {
                    consoleMessage.lineNumber()
                    consoleMessage.message()
                    this@RocketPHAWebViewImpl.webView?.getUrl()
                    com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce()
                }
            }
            val message = consoleMessage.message()
            if (!TextUtils.isEmpty(message) && message.contains("ReferenceError")
                && message.contains("webviewShowUp") && android.taobao.windvane.util.ConfigUtils.getBoolean("rocket_config", "reload_url_when_pre_hot_error", "true")
                && reloadUrl(this@RocketPHAWebViewImpl)
            ) {
                c_2.B("RocketPHAWebViewImpl", "onConsoleMessage: $message")
                return true
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (listener != null) {
                // Progress values are forwarded to the listener unchanged.
                listener!!.onProgressChanged(newProgress)
            }
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            if (listener != null) {
                // The page title is passed to the listener's onUrlChanged.
                listener!!.onUrlChanged(title)
            }
        }
    }

    /**
     * Returns null for an empty URL. Otherwise usePrefetch is set when the URL contains
     * "wh_prefetch", and useZCache and deviceLevel are filled from the results of the calls below.
     */
    private fun buildUploadBuilder(url: String?): RocketUploadCenter.Builder? {
        if (!TextUtils.isEmpty(url)) {
            val isPrefetch = url!!.contains("wh_prefetch")
            val deviceLevel = com.ali.alihadeviceevaluator.c_2.a()
            j_2.c()
            val useZCache = j_2.d(url)
            val builder = RocketUploadCenter.Builder()
            builder.usePrefetch = isPrefetch
            builder.useZCache = useZCache
            builder.deviceLevel = deviceLevel
            return builder
        }
        return null
    }

}
