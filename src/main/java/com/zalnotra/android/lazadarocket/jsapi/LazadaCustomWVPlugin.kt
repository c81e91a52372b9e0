/*
 * Serves custom JavaScript bridge calls from pages in the WindVane container. execute matches the
 * action string against the companion constants and passes the raw parameter text to one private
 * handler for each action. The handlers parse the parameters with fastjson, send UT analytics hits
 * and monitor reports, pass page events to the pre-render and pre-hot helpers, and answer through
 * the callback. First-screen data flows from reportPerformanceInfo into reportFirstScreen, which
 * can lead through doPoplayerABTest to notifyPoplayer; that method posts a task on a main-thread
 * Handler created once and kept in mHandler. Error-page and back-navigation requests leave as
 * local broadcasts sent with mContext.
 */
package com.zalnotra.android.lazadarocket.jsapi

import android.app.Activity
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.util.WindVaneUtils
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ali.ha.fulltrace.c_2
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils
import com.zalnotra.aios.base.AppEnvironment
import com.zalnotra.android.cpx.CpxManager
import com.zalnotra.android.linklaunch.LandingPageTracker
import com.zalnotra.android.linklaunch.LinkInfo
import com.zalnotra.android.linklaunch.LinkInfoCache
import com.zalnotra.android.remoteconfig.RemoteConfigSys
import com.zalnotra.android.report.core.ReportParams
import com.zalnotra.android.report.core.ReportSinks
import com.zalnotra.android.rocket.RocketContainer
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager
import com.zalnotra.android.rocket.monitor.RocketUploadCenter
import com.zalnotra.android.rocket.performance.PreHotHelper
import com.zalnotra.android.rocket.performance.PreRenderHelper
import com.zalnotra.android.rocket.util.RocketScreenUtil
import com.zalnotra.android.rocket.webview.RocketWebView
import com.zalnotra.android.weex.utils.RocketDelayGate
import com.ut.mini.UTAnalytics
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import java.util.Locale

/**
 * The handlers read the inherited mContext, context and mWebView fields. A change to mContext in
 * execute is seen by every handler that runs afterwards.
 */
class LazadaCustomWVPlugin : WVApiPlugin() {
    companion object {
        /**
         * This constant is public because the back-to-page branch also uses it as the broadcast
         * action, so receivers filter on this same string.
         */
        const val ACTION_BACK_TO_SPECIFIED_PAGE = "backToSpecifiedPage"
        private const val ACTION_REPORT = "reportPerformanceInfo"
        private const val ACTION_SHOW_ERROR = "showError"
        private const val ACTION_TRACE_PERFORMANCE = "iTracePerformanceInfo"
        private const val ACTION_GET_WEBVIEW_CREATE_TIME = "webViewCreatedTimestamp"
        private const val ACTION_GET_AB_RESULT = "getABResult"
        private const val ACTION_GET_CACHE = "getCache"

        private const val ACTION_UPLOAD_CPS_INFO = "purchaseAffiliateUrl"
        private const val ACTION_PAGE_STABILIty = "pageStability"
        /**
         * This key is read from the JSON parameters and is reused as the Intent extra name for the
         * page count.
         */
        const val PARAMS_BACK_TO_SPECIFIED_PAGE = "count"
        private const val TAG = "LazadaCustomWVPlugin"
        const val ENCODING = "UTF-8"
        const val DIRNAME = "preloadFile/"
        // 重新预渲染
        private const val RE_PRERENDER = "re_prerender"
        private const val DEFAULT_FIRSTSCREEN_TIME = "1"
        /**
         * getCache looks for these keys as substrings of the raw params. The first key that
         * matches decides which cached JSON the RocketWebView supplies.
         */
        private const val PARAMS_LANDING_PAGE_JFY_CACHE = "marketing_just4you_cache_data"
        private const val PARAMS_LANDING_PAGE_PDP_CACHE = "marketing_minipdp_cache_data"
        private const val CACHE_ID = "cacheId"
        private const val CACHE_VALUE = "cacheValue"
        @JvmField
        val resources: MutableMap<String, String> = java.util.HashMap()
    }

    /**
     * notifyPoplayer creates this Handler lazily on the main looper and reuses it for later
     * delayed posts.
     */
    private var mHandler: Handler? = null

    /**
     * Every handled action returns true except purchaseAffiliateUrl, which returns false even
     * after it processes the URI. Unknown actions also return false.
     */
    override fun execute(action: String, params: String?, callback: WVCallBackContext): Boolean {
        if (c_2.q()) c_2.g(TAG, "execute,action=$action")
        // When the context is a MutableContextWrapper around an Activity, the Activity is
        // unwrapped into mContext. Later code that reads mContext then gets the Activity itself.
        if (mContext is MutableContextWrapper && ((mContext as MutableContextWrapper).baseContext is Activity)) mContext = (mContext as MutableContextWrapper).baseContext
        return if (ACTION_REPORT == action) {
            reportPerformanceInfo(params, callback)
            true
        } else if (ACTION_GET_CACHE == action) {
            // The match is a plain substring test on the unparsed params, and the just4you key is
            // checked before the minipdp key. When the web view is not a RocketWebView, no
            // callback method is called at all.
            if (params!!.contains(PARAMS_LANDING_PAGE_JFY_CACHE)) {
                val webView = callback.webview
                if (webView is RocketWebView) {
                    val jfyCache = webView.jfyCachedJson
                    val wvResult = WVResult()
                    // An empty cache still produces a WVResult, but without the data entry.
                    if (!TextUtils.isEmpty(jfyCache))
                        wvResult.b("data", jfyCache)
                    callback.i(wvResult)
                }
            } else if (params.contains(PARAMS_LANDING_PAGE_PDP_CACHE)) {
                val webView = callback.webview
                if (webView is RocketWebView) {
                    val pdpCache = webView.miniPDPCachedJson
                    val wvResult = WVResult()
                    if (!TextUtils.isEmpty(pdpCache))
                        wvResult.b("data", pdpCache)
                    callback.i(wvResult)
                }
            }
            true
        } else if (ACTION_SHOW_ERROR == action) {
            showErrorPage(params, callback)
            true
        } else if (ACTION_TRACE_PERFORMANCE == action) {
            reportITracePerformanceInfo(params, callback)
            true
        } else if (ACTION_GET_WEBVIEW_CREATE_TIME == action) {
            getWebViewCreateTIme(params, callback)
            true
        } else if (ACTION_GET_AB_RESULT == action) {
            getABResult(params, callback)
            true
        } else if (ACTION_UPLOAD_CPS_INFO == action) {
            // The params are URL-decoded before parsing, so "a%3Fb%3D1" becomes "a?b=1". Any
            // failure while parsing or processing is swallowed.
            if (params != null) {
                try {
                    val uri = Uri.parse(Uri.decode(params))
                    CpxManager.getInstance().processLaunchUri(uri)
                } catch (ex: Throwable) {
                }
            }
            false
        } else if (ACTION_PAGE_STABILIty == action) {
            pageStability(params, callback)
            true
        } else if (ACTION_BACK_TO_SPECIFIED_PAGE == action) {
            // The count is sent as an int extra named "count" in an in-process local broadcast.
            // Only receivers registered for the backToSpecifiedPage action get it.
            val jsonParams = JSON.parseObject(params)
            val count: Int? = jsonParams.getInteger(PARAMS_BACK_TO_SPECIFIED_PAGE)
            if (count!! <= 0) callback.e("count<=0")
            val intent = Intent()
            intent.action = ACTION_BACK_TO_SPECIFIED_PAGE
            intent.putExtra(PARAMS_BACK_TO_SPECIFIED_PAGE, count)
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            callback.h()
            true
        } else false
    }

    /**
     * This runs only when the rocket config exists and is enabled and the remote switch reads
     * "true"; otherwise callback.e receives "switcher close". For a URL that PreRenderHelper
     * reports as pre-rendered, it may start a new pre-render of the helper's current URL, then
     * calls callback.h and sends a show_pre_render hit. Any other URL gets "match error", and any
     * exception goes to callback.c.
     */
    private fun pageStability(params: String?, callback: WVCallBackContext) {
        try {
            c_2.g(TAG, "完成稳定上屏")
            // Splitting on the single space puts the config namespace at index 0 and the key at
            // index 1. The default "false" keeps the feature off when the key is absent.
            val KEY: Array<String> = "laz_performace_config re_prerender".split(" ").toTypedArray()
            val isEnableRocket: Boolean = RocketContainer.getInstance().rocketConfig != null && RocketContainer.getInstance().rocketConfig!!.isRocketEnabled();
            // The comparison is an exact match with Boolean.TRUE.toString(), that is lowercase
            // "true", so values such as "TRUE" or "1" count as off.
            if (!isEnableRocket || java.lang.Boolean.TRUE.toString() != RemoteConfigSys.getInstance().getString(KEY[0], KEY[1], "false")) {
                callback.e("switcher close")
                return
            }
            val jsonParams: JSONObject = JSON.parseObject(params)
            val url: String? = jsonParams.getString("url")
            val webViewType: String? = jsonParams.getString("webViewType")
            val isPreRenderTime: Boolean = PreRenderHelper.isPreRendered(url)
            if (isPreRenderTime) {
                val reRenderUrl: String? = PreRenderHelper.getInstance().renRenderCurrentUrl
                // Re-rendering has its own flag, so a pre-rendered page can still be answered and
                // tracked without a new pre-render starting.
                if (RocketContainer.getInstance().rocketConfig?.isRePreRenderEnabled() == true) {
                    PreRenderHelper.getInstance().tryPreRender(reRenderUrl)
                }
                callback.h()
                val trackMap = java.util.HashMap<String, String>()
                trackMap["webView_type"] = "show_pre_render"
                val finishedHit = UTOriginalCustomHitBuilder("container_offscreen_load_start_show_pre",
                    65202, null, "", "", trackMap).build()
                UTAnalytics.getInstance().defaultTracker.send(finishedHit)
                c_2.g(TAG, "预渲染上屏完成，重新预渲染")
            }else {
                callback.e("match error")
            }
        } catch (e: Exception) {
            callback.c()
        }
    }

    /**
     * This wraps the function name and error message in a JSApiError tagged with the plugin name,
     * and hands it together with mWebView to a helper in the WindVane extra package.
     */
    private fun reportException(func: String, error: String?) {
        val re = RocketAllLinkNodeMonitor.JSApiError("LACustomWVPlugin", func, error)
        android.taobao.windvane.extra.uc.d_2.a(mWebView, re, re)
    }

    /**
     * The payload may carry a perf array as well as page-level first-screen fields. Each perf
     * entry of type mtopConsumeTime passes its start and end times, with the top-level url, to
     * RocketRouterRecordManager. Any other entry that has a type becomes its own UT hit, and
     * entries without a type are skipped. Exceptions are sent to callback.e as text and also to
     * reportException.
     */
    private fun reportPerformanceInfo(params: String?, callback: WVCallBackContext?) {
        try {
            val jsonParams = JSON.parseObject(params)
            val jsonPerfArray: JSONArray? = jsonParams.getJSONArray("perf")
            if (jsonPerfArray != null) {
                for (i in 0 until jsonPerfArray.size) {
                    val perf: JSONObject = jsonPerfArray.getJSONObject(i)
                    val originalEvent = perf.getString("type")
                    if ("mtopConsumeTime" == originalEvent) {
                        val startTime = perf.getString("startTime")
                        val endTime = perf.getString("endTime")
                        val duration = perf.getString("duration")
                        val url = jsonParams.getString("url")
                        RocketRouterRecordManager.getInstance().onMtopTime(url, startTime, endTime)
                    } else if (originalEvent != null) {
                        val trackMap = java.util.HashMap<String, String>()
                        trackMap["startTime"] = perf.getString("startTime")
                        trackMap["endTime"] = perf.getString("endTime")
                        trackMap["duration"] = perf.getString("duration")
                        trackMap["url"] = jsonParams.getString("url")
                        if(RocketContainer.getInstance().rocketConfig!=null
                            && RocketContainer.getInstance().rocketConfig.isRocketEnabled()){
                            trackMap["component_type"] = "rocket"
                        }
                        val finishedHit = UTOriginalCustomHitBuilder("front_end_report_performance_info",
                            19999, originalEvent, null, null, trackMap).build()
                        UTAnalytics.getInstance().defaultTracker.send(finishedHit)
                    }
                }
            }
            val url = jsonParams.getString("url")
            val firstScreenPaint = jsonParams.getString("firstScreenPaint")
            // getInteger returns a nullable Integer, and assigning it to Int makes a missing
            // containerType throw. That exception lands in the catch below.
            val ctype: Int = jsonParams.getInteger("containerType")
            // A value of 0 maps to "H5", 1 maps to "PHA", and any other value falls back to "H5";
            // for example, 2 gives "H5".
            val containerType = if (ctype == 0) "H5" else if (1 == jsonParams.getInteger("containerType")) "PHA" else "H5"
            val trackMap = java.util.HashMap<String, String>()
            val firstScreenPaintTimeStamp = jsonParams.getString("firstScreenPaintTimeStamp")
            val webViewType = jsonParams.getString("webViewType")
            val uri = Uri.parse(url)
            // The path field is the host followed by the path, with no scheme or query.
            if (uri != null) trackMap["path"] = uri.host + uri.path
            trackMap["custom_first_screen"] = firstScreenPaint
            trackMap["container_type"] = containerType
            trackMap["originalUrl"] = url
            trackMap["custom_first_screen_time_stamp"] = firstScreenPaintTimeStamp
            if (c_2.q()) c_2.g(TAG, "webViewType=$webViewType")
            // reportFirstScreen is called only when firstScreenPaint is non-empty. Without it, the
            // perf entries are still reported and the callback is still answered.
            if (!TextUtils.isEmpty(firstScreenPaint)) {
                reportFirstScreen(url, firstScreenPaint, containerType, webViewType, trackMap, uri, callback)
            }
            // callback.h is reached only after reportFirstScreen returns, including its early
            // returns for pre_render and pre_hot.
            if (callback != null) callback.h()
        } catch (e: Exception) {
            e.toString()
            if (callback != null) {
                callback.e(e.toString())
            }
            reportException("reportPerformanceInfo", e.message)
        }
    }

    /**
     * Branches on webViewType. The background views pre_render and pre_hot send an
     * offscreen-finished hit, may record memory, and return before the shared report. Shown and
     * default views register a lifecycle node and record memory, then fall through to the shared
     * container_custom_time_andriod hit, the DOM-ready mark, poplayer handling and the
     * landing-page reports.
     */
    private fun reportFirstScreen(url: String?, firstScreenPaint: String, containerType: String, webViewType: String?, trackMap: MutableMap<String, String>, uri: Uri?, callback: WVCallBackContext?) {
        val isEnableRocket: Boolean = RocketContainer.getInstance().rocketConfig != null && RocketContainer.getInstance().rocketConfig!!.isRocketEnabled()
        if (c_2.q()) c_2.g(TAG, "reportFirstScreen,isEnableRocket:$isEnableRocket")
        if (isEnableRocket) trackMap.put("component_type", "rocket")
        // This is a mutable copy because the pre_hot and show_pre_render branches replace the
        // first-screen time that is reported.
        var firstScreenPaint_ = firstScreenPaint
        if (c_2.q()) c_2.g(TAG, "reportFirstScreen,webViewType=$webViewType")
        /*第一优先先处理离屏渲染的webView*/
        if ("pre_render" == webViewType) {
            PreRenderHelper.getInstance().isFlashInited = true
            PreRenderHelper.getInstance().reportFirstPaint(url)
            PreRenderHelper.getInstance().setHasInitList(uri)
            // This is the time from the flash web view's creation to now; a web view created at
            // 1000 ms and reported at 1450 ms gives 450.
            val flashScreenTime = System.currentTimeMillis() - PreRenderHelper.getInstance().getFlashWebViewCreateTime()
            PreRenderHelper.getInstance().appendLog("loadFinished", "离屏渲染webView渲染完毕耗时 flashScreenTime=$flashScreenTime")
            // Because run is inline, a return inside it returns from reportFirstScreen itself, so
            // the shared report below is never reached for pre_render.
            run {
                trackMap["webView_type"] = "pre_render"
                trackMap["custom_first_screen"] = flashScreenTime.toString()
                val finishedHit = UTOriginalCustomHitBuilder("container_offscreen_load_finished",
                        65202, null, "", "", trackMap).build()
                com.ali.ha.fulltrace.a_2.b(finishedHit)
                if (callback == null || callback.getWebview() !is RocketWebView) return
                RocketUploadCenter.trackH5Memory(callback.webview as RocketWebView,
                    "webview_firstscreen_backstage", url)
                return
            }
        } else
            if ("pre_hot" == webViewType) {
            PreHotHelper.getInstance().notifyPreHotFinished(url)
            // This branch reports the helper's measured load duration for the URL instead of the
            // front end's firstScreenPaint.
            firstScreenPaint_ = PreHotHelper.getInstance().getLoadDuration(url)
            trackMap["custom_first_screen"] = firstScreenPaint_
            trackMap["webView_type"] = "pre_hot"
            val finishedHit = UTOriginalCustomHitBuilder("container_offscreen_load_finished",
                    65202, null, "", "", trackMap).build()
            com.ali.ha.fulltrace.a_2.b(finishedHit)
            if (callback == null || callback.getWebview() !is RocketWebView) return
            RocketUploadCenter.trackH5Memory(callback.webview as RocketWebView,
                "webview_firstscreen_backstage", url)
            return
        } else {
            if ("show_uprproxy_ssr" == webViewType) {
                PreHotHelper.getInstance().onPageShown()
                val eventId = RocketAllLinkNodeMonitor.extractEventId(url)
                val now: Long = System.currentTimeMillis()
                val lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId,url,now,0,
                    "show_up_screen_stage","show_up_screen_end","","uprproxy_ssr")
                RocketAllLinkNodeMonitor.reportLifecycle(lifecycle)
                trackMap["webView_type"] = "show_uprproxy_ssr"
            } else
            if ("show_pre_render" == webViewType) {
                trackMap["webView_type"] = "show_pre_render"
                val eventId = RocketAllLinkNodeMonitor.extractEventId(url)
                val now: Long = System.currentTimeMillis()
                val lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId,url,now,0,
                    "show_up_screen_stage","show_up_screen_end","","pre_render")
                EventLogUtils.registerLifecycle(lifecycle)
                // For show_pre_render, the front end's value is replaced with the fixed "1" before
                // the shared hit is sent.
                firstScreenPaint_ = "1"
            } else  if ("show_pre_hot" == webViewType) {
                trackMap["webView_type"] = "show_pre_hot"
                val eventId = RocketAllLinkNodeMonitor.extractEventId(url)
                val now: Long = System.currentTimeMillis()
                val lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId,url,now,0,
                    "show_up_screen_stage","show_up_screen_end","","pre_hot")
                RocketAllLinkNodeMonitor.reportLifecycle(lifecycle)
                PreHotHelper.getInstance().onPageShown()
            } else {
                trackMap["webView_type"] = "default"
                PreHotHelper.getInstance().onPageShown()
                val eventId = RocketAllLinkNodeMonitor.extractEventId(url)
                val now: Long = System.currentTimeMillis()
                // The gap from the monitor's last report to now becomes this node's point. Every
                // other branch passes 0.
                val point = now - RocketAllLinkNodeMonitor.lastReportTime
                val lifecycle = RocketAllLinkNodeMonitor.createLifecycle(eventId,url,now,point,
                    "url_load_stage","first_paint",trackMap["container_type"]!!.lowercase(Locale.getDefault()),"default")
                EventLogUtils.registerLifecycle(lifecycle)
            }
            // Shown and default views tag the memory record webview_firstscreen, while the
            // background branches use webview_firstscreen_backstage.
            if (callback != null && callback.getWebview() is RocketWebView)
                RocketUploadCenter.trackH5Memory(callback.webview as RocketWebView, "webview_firstscreen", url)
        }
        val shouldPoplayerDelay: Boolean = RocketDelayGate.isRocketDelayEnabled(url)
        if (c_2.q()) c_2.g(TAG, "reportFirstScreen,poplayerDelay:$shouldPoplayerDelay")
        // The value is "true" only when both the global pop-delay switch and the per-URL
        // RocketDelayGate are on.
        trackMap["poplayerdelay"] = if (WindVaneUtils.isPopDelayEnabled() && shouldPoplayerDelay) {
            "true"
        } else {
            "false"
        }
        trackMap["custom_first_screen"] = firstScreenPaint_
        android.taobao.windvane.util.d_2.m("first screen ", firstScreenPaint_)
        var isColdBoot = "false"
        // isExternalLaunch returns a string that goes unchanged into the hit. Without mWebView the
        // value stays "false".
        if (mWebView != null) isColdBoot = RocketScreenUtil.isExternalLaunch(mWebView.getContext())
        trackMap["okhttp_request"] = if (RocketWebView.isOkHttpRequest()) "1" else "0"
        val finishedHit = UTOriginalCustomHitBuilder("container_custom_time_andriod",
                65202, null, isColdBoot, "", trackMap).build()
        UTAnalytics.getInstance().defaultTracker.send(finishedHit)
        RocketRouterRecordManager.getInstance().onDomReady(url)
        if (c_2.q()) c_2.g(TAG, "reportFirstScreen,containerType=$containerType")
        // PHA pages always go to the poplayer check. H5 pages go there only when the rocket,
        // nearby and flash-screen switches are all on.
        if ("PHA" == containerType) {
            c_2.g(TAG, "PHA页面-前端回调")
            // PHA抽离出来单独处理。
            doPoplayerABTest(url)
        } else {
            c_2.g(TAG, "H5页面-前端回调")

            val isFlashScreenTurnOn = RocketContainer.getInstance().rocketConfig != null && RocketContainer.getInstance().rocketConfig.isFlashScreenTurnOn()
            val isNearbyTurnOn = RocketContainer.getInstance().rocketConfig != null && RocketContainer.getInstance().rocketConfig.isNearbyTurnOn()
            if (isEnableRocket) {
                if (isNearbyTurnOn) {
                    if (isFlashScreenTurnOn) {
                        doPoplayerABTest(url)
                    }
                }
            }
        }

        // The landing-page event id comes from the web view first and falls back to the Activity's
        // nlp_eventId extra. A report with first argument 2 is sent only when there is an id, a
        // cached LinkInfo and a URL, and the app is in the foreground.
        if (mWebView is RocketWebView) {
            var twNlpEventId = (mWebView as RocketWebView).getLandingPageInfoUId()
            if (TextUtils.isEmpty(twNlpEventId) && (context is Activity)) {
                twNlpEventId = getNlpIdFromActivity(context as Activity)
            }
            var bean: LinkInfo? = LinkInfoCache.getInstance().get(twNlpEventId)
            if (!TextUtils.isEmpty(twNlpEventId) && bean != null && url != null && AppEnvironment.isInForeground()) {
                LandingPageTracker.sendLandingPageReport(2, containerType, url, bean, null)
                /*prehot，flash webView均需要再次上报一下S*/
                if ((mWebView as RocketWebView).isPreHot() || (mWebView as RocketWebView).isPreRender()) {
                    // Pre-hot and pre-render views also send a second report, with first argument
                    // 0 and container "H5", whatever the containerType is.
                    run {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "flash webview or prehot webview add report STATS_TYPE_H5_HALF_ROWS_VALID buried point after didmount")
                        LandingPageTracker.sendLandingPageReport(0, "H5", url, bean, null)
                    }
                }
            }
        }
    }

    /**
     * The poplayer notify path runs only when RocketDelayGate enables delay for this URL.
     * notifyPoplayer then applies its own checks.
     */
    private fun doPoplayerABTest(url: String?) {
        val shouldPoplayerDelay: Boolean = RocketDelayGate.isRocketDelayEnabled(url)
        if (c_2.q()) c_2.g(TAG, "doPoplayerABTest,poplayerDelay=$shouldPoplayerDelay")
        if (shouldPoplayerDelay) notifyPoplayer(url)
    }

    /*延迟notify poplayer*/
    private fun notifyPoplayer(url: String?) {
        // An empty URL stops here. Otherwise the post needs the global pop-delay switch and a
        // WindVane check on the parsed URI, and the task runs on the main thread after
        // getPopDelayTime milliseconds.
        if (c_2.q()) c_2.g(TAG, "notifyPoplayer,url:$url,isTurnOnPoplayerDelay:" + WindVaneUtils.isPopDelayEnabled())
        if (TextUtils.isEmpty(url)) return
        if (WindVaneUtils.isPopDelayEnabled() && WindVaneUtils.hasWhPid(Uri.parse(url))) {
            // There is one Handler per plugin instance. Each qualifying call posts another task,
            // and none of them are removed here.
            if (mHandler == null) mHandler = Handler(Looper.getMainLooper())
            val delayDuration: Long = WindVaneUtils.getPopDelayTime()
            if (c_2.q()) c_2.g(TAG, "notifyPoplayer,delayDuration:$delayDuration")
            c_2.g(TAG, "延时${delayDuration}毫秒去notify")
            mHandler!!.postDelayed(PoplayerNotifyTask(), delayDuration)
        }
    }

    /**
     * This is a nested class, not an inner one, so a pending task holds no reference to the plugin
     * or its web view.
     */
    private class PoplayerNotifyTask() : Runnable {
        override fun run() {
            c_2.g(TAG, "常规的notify任务触发了")
            com.zalnotra.android.common.LazDisplayManager.getInstance().notifyPopLayer()
        }
    }

    /**
     * Copies every entry, null values included, into ReportParams and sends it to the app-monitor
     * sink as laz_web_container / first_paint_v2.
     */
    private fun reportITracePerformanceInfoToDP2(reportParams: MutableMap<String, String?>) {
        val params = ReportParams()
        for ((k,v) in reportParams) {
            params.set(k, v)
        }
        ReportSinks.getAppMonitorReporter().report(params, "laz_web_container", "first_paint_v2")
    }

    /*H5渲染的第一屏打点*/
    private fun reportITracePerformanceInfo(params: String?, callback: WVCallBackContext) {
        // Builds one flat map and sends it both as a UT hit and to the app monitor, then may send
        // a landing-page report with first argument 3. Unlike the other handlers, this one never
        // calls a callback method, and exceptions go only to reportException.
        try {
            val jsonParams = JSON.parseObject(params)
            val firstScreenPaint = jsonParams.getString("firstScreenPaint")
            val url = jsonParams.getString("url")
            val webViewType = jsonParams.getString("webViewType")
            val trackMap = java.util.HashMap<String, String?>()
            trackMap["firstScreenPaint"] = firstScreenPaint
            trackMap["url"] = url
            trackMap["webViewType"] = webViewType
            trackMap["okhttp_request"] = if (RocketWebView.isOkHttpRequest()) "1" else "0"
            var isColdBoot = "false"
            if (mWebView != null) isColdBoot = RocketScreenUtil.isExternalLaunch(mWebView.getContext())
            // is_cold_boot is "1" only when isExternalLaunch returns exactly "true"; every other
            // value gives "0".
            if (java.lang.Boolean.TRUE.toString() == isColdBoot) {
                trackMap["is_cold_boot"] = "1"
            } else {
                trackMap["is_cold_boot"] = "0"
            }
            val finishedHit = UTOriginalCustomHitBuilder("container_custom_time_andriod_v2",
                19999, null, isColdBoot, "", trackMap).build()
            UTAnalytics.getInstance().defaultTracker.send(finishedHit)
            reportITracePerformanceInfoToDP2(trackMap)
            // This uses the same id lookup as reportFirstScreen but has no foreground check.
            if (mWebView != null && mWebView is RocketWebView) {
                var twNlpEventId = (mWebView as RocketWebView).getLandingPageInfoUId()
                if (TextUtils.isEmpty(twNlpEventId) && (context is Activity)) {
                    twNlpEventId = getNlpIdFromActivity(context as Activity)
                }
                var bean: LinkInfo? = LinkInfoCache.getInstance().get(twNlpEventId)
                if (!TextUtils.isEmpty(twNlpEventId) && bean != null && url != null) {
                    LandingPageTracker.sendLandingPageReport(3, "H5", url, bean, null)
                }
            }
        } catch (e: Exception) {
            reportException("iTracePerformanceInfo", e.message)
        }
    }

    /**
     * Sends a container_show_error hit keyed by the web view's current URL, then forwards the
     * error domain, code, description and trace as extras of a local show_error_page broadcast.
     * Any exception, such as params that are not JSON, goes to callback.c.
     */
    private fun showErrorPage(params: String?, callback: WVCallBackContext) {
        try {
            val jsonParams = JSON.parseObject(params)
            val intent = Intent()
            intent.action = "show_error_page"
            val errorDomain = jsonParams.getString("errorDomain")
            val errorCode = jsonParams.getInteger("errorCode")
            val errorDescription = jsonParams.getString("errorDescription")
            val errorTrace = jsonParams.getString("errorTrace")
            intent.putExtra("errorDomain", errorDomain)
            intent.putExtra("errorCode", errorCode)
            intent.putExtra("errorDescription", errorDescription)
            intent.putExtra("errorTrace", errorTrace)

            val trackMap = java.util.HashMap<String, String>()
            trackMap["errorTrace"] = errorTrace
            trackMap["errorDomain"] = errorDomain
            // String concatenation turns a missing code into the text "null".
            trackMap["errorCode"] = "" + errorCode

            var url: String? = ""
            val webview = callback.getWebview()
            if (webview != null) {
                url = webview.getUrl()
            }

            val finishedHit = UTOriginalCustomHitBuilder("container_show_error",
                19999, url, null, null, trackMap).build()
            UTAnalytics.getInstance().defaultTracker.send(finishedHit)
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            callback.h()
        } catch (e: Exception) {
            callback.c()
        }
    }

    /**
     * Web views that are not RocketWebView answer with 0, so the page always gets a
     * createdTimestamp string.
     */
    private fun getWebViewCreateTIme(params: String?, callback: WVCallBackContext) {
        try {
            val webview = callback.getWebview()
            var webViewCreateTime = 0L
            if (webview is RocketWebView) {
                webViewCreateTime = webview.getWebViewCreateTime()
            }
            val obj = WVResult()
            obj.b("createdTimestamp", "" + webViewCreateTime)
            callback.i(obj)
        } catch (e: Exception) {
            callback.c()
        }
    }

    /**
     * Only a RocketWebView whose property holds an ABResult with both ids other than -1 gets a
     * WVResult; for example, releaseId 12 with bucketId -1 falls through to callback.h.
     * webviewType is added for pre-render or Normal web views and left out otherwise.
     */
    private fun getABResult(params: String?, callback: WVCallBackContext) {
        try {
            val webview = callback.getWebview()
            if (webview is RocketWebView) {
                val property = webview.getWebViewProperty()
                if (property != null && property.argObject is RocketContainerEvoUtils.ABResult) {
                    val result = property.argObject as RocketContainerEvoUtils.ABResult
                    val wvResult = WVResult()
                    val releaseId = result.getReleaseId()
                    val bucketId = result.getBucketId()
                    if (-1L != releaseId && -1L != bucketId) {
                        wvResult.b("releaseId", "" + releaseId)
                        wvResult.b("bucketId", "" + bucketId)
                        var webviewType: String
                        if (webview.isPreRender()) {
                            webviewType = "preRender"
                            wvResult.b("webviewType", webviewType)
                        } else if (webview.webViewClassification == RocketWebView.WebViewClassification.Normal) {
                            webviewType = "default"
                            wvResult.b("webviewType", webviewType)
                        }
                        callback.i(wvResult)
                        return
                    }
                }
            }
            callback.h()
        } catch (e: Exception) {
            callback.c()
        }
    }

    /**
     * Returns null when the Activity or its Intent is missing, and also when the extra is not set.
     */
    private fun getNlpIdFromActivity(activity: Activity?): String? {
        return if (activity != null && activity.intent != null) activity.intent.getStringExtra("nlp_eventId") else null
    }
}
