/*
 * Collects web-container monitoring records (page lifecycle stages, JS API errors, mtop calls,
 * navigation timing and per-resource timing), turns each into a flat string map and sends it to an
 * experiment-reporting container, the default UTAnalytics tracker and, for lifecycle records, an
 * app-monitor sink. Every report path is gated by remote-config switches that MonitorSwitches
 * reads on each call, and every path except JS API errors also requires the page URL to contain
 * laz_event_id. Web performance data is not sent at once. The singleton queues models per event id
 * in pendingModels, and flushPending or flushPendingWithId later drains a queue in arrival order
 * through the matching report method. The nested model classes carry the fields; buildBaseMap
 * serializes the shared ones and each report method adds its own.
 */
package com.zalnotra.android.rocket.monitor;

import android.net.Uri;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.utils.IntentUtils;
import com.ta.utdid2.device.UTDevice;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

/**
 * Only the pending queue is per-instance; all reporting is static, so it can run without touching
 * the singleton.
 */
public final class RocketAllLinkNodeMonitor {
    /**
     * Created lazily by getInstance; the queue-and-flush methods are instance methods, so callers
     * reach them only through getInstance.
     */
    private static RocketAllLinkNodeMonitor instance = null;
    // 临时列表 eventId -> model
    private HashMap pendingModels = new HashMap();

    private RocketAllLinkNodeMonitor() {
    }

    private static void reportToUt(String ut_type, HashMap map) {
        // Every report carries okhttp_request as "1" or "0", read at send time rather than when
        // the model was built.
        map.put("okhttp_request", (RocketWebView.isOkHttpRequestEnabled()? "1" : "0"));

        // Failures in the experiment container are swallowed so that the log line and the UT send
        // below still run.
        try {
            NExpManager.getInstance().reportContainer(99001, map, new NExpChannelFilter(ut_type));
        } catch (Exception ignored) {
        }

        // Resource reports, one per resource timing entry, go through a different logging call
        // than every other type.
        if ("performance_resource".equals(ut_type)) {
            a_2.c("RocketAllLinkNode", "report2UT type=" + ut_type + " " + map.toString());
        } else {
            a_2.n("RocketAllLinkNode", "report2UT type=" + ut_type + " " + map.toString());

        }
        // The hit uses page all_link_node_monitor_v2, event id 19999 and ut_type as its first
        // argument, with the whole map as extra properties.
        Map<String, String> utParams =
            new UTOriginalCustomHitBuilder("all_link_node_monitor_v2", 19999, ut_type, null, null, map).build();
        UTAnalytics.getInstance().getDefaultTracker().send(utParams);

        // This reads the map's type key rather than ut_type; only lifecycle records also go to the
        // app-monitor sink under laz_web_container / stage_cost_time.
        if ("lifecycle".equals(map.get("type"))) {
            ReportParams reportParams = new ReportParams();
            // The cast expects every value in the map to be a String; any other value would throw
            // ClassCastException out of this method.
            for (String key : (Set<String>)map.keySet()) {
                reportParams.set(key, (String)map.get(key));
            }
            ReportSinks.getAppMonitorReporter().report(reportParams, "laz_web_container", "stage_cost_time");
        }

    }

    /**
     * Serializes the twelve fields shared by every model: null or empty strings become "", zero
     * times become "" through toLongString, and is_cold_boot becomes "true" or "false".
     */
    private static HashMap buildBaseMap(BaseDataModel model) {
        HashMap map = new HashMap();
        map.put("event_id", emptyIfNull(model.event_id));
        map.put("time", toLongString(model.time));
        map.put("type", emptyIfNull(model.type));
        map.put("page_url", emptyIfNull(model.page_url));
        map.put("cost_time", toLongString(model.cost_time));
        map.put("is_cold_boot", model.is_cold_boot + "");
        map.put("container_type", emptyIfNull(model.container_type));
        map.put("link_node_type", emptyIfNull(model.link_node_type));
        map.put("url_path", emptyIfNull(model.url_path));
        map.put("url_wh_pid", emptyIfNull(model.url_wh_pid));
        map.put("error_type", emptyIfNull(model.error_type));
        map.put("error_info", emptyIfNull(model.error_info));
        return map;
    }

    /**
     * Returns "" when the global switch is off, the URL is empty or parsing throws; the URL is
     * decoded first so an encoded laz_event_id is still found. When the parameter is absent,
     * getQueryParameter returns null, so callers must treat null like empty, as addPendingModel
     * does.
     */
    public static String extractEventId(String url) {
        if (!MonitorSwitches.isAllLinkNodeMonitorOn()) {
            return "";
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(IntentUtils.urlDecode(url));
                return uri.getQueryParameter("laz_event_id");
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /**
     * Zero means unset in the models, so it maps to ""; any other value, negatives included, is
     * written in decimal, e.g. 250 becomes "250".
     */
    private static String toLongString(long value) {
        if (value != 0) {
            return "" + value;
        }
        return "";
    }

    /**
     * Turns both null and "" into "", so the string fields it handles never put null into the map.
     */
    private static String emptyIfNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Double-checked lazy creation under the class lock; once the instance exists, calls return it
     * without locking.
     */
    public static RocketAllLinkNodeMonitor getInstance() {
        if (instance == null) {
            synchronized (RocketAllLinkNodeMonitor.class) {
                if (instance == null) {
                    instance = new RocketAllLinkNodeMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "pha" only for a RocketWebView whose getWebViewType is not exactly "H5" (a null type
     * also gives pha); any other WebView, including null, gives "h5".
     */
    public static String getContainerType(WebView webView) {
        return (webView instanceof RocketWebView && !"H5".equals(((RocketWebView) webView).getWebViewType()))? "pha" : "h5";
    }

    /**
     * Pre-render wins over pre-hot when both flags are set; a plain WebView, null, or a
     * RocketWebView with neither flag gives "default".
     */
    public static String getRenderType(WebView webView) {
        if (webView instanceof RocketWebView) {
            RocketWebView rocketWebView = (RocketWebView) webView;
            if (rocketWebView.isPreRender()) {
                return "pre_render";
            }
            if (rocketWebView.isPreHot()) {
                return "pre_hot";
            }
            rocketWebView.isPreInit();
        }
        return "default";
    }

    /**
     * Builds a Lifecycle without reporting it; the caller passes it to reportLifecycle or queues
     * it with addPendingModel.
     */
    public static Lifecycle createLifecycle(String event_id,
                                            String pageUrl,
                                            long startTime,
                                            long costTime,
                                            String stage,
                                            String lifecycle_name,
                                            String containerType,
                                            String linkNodeType) {
        Lifecycle lifecycle = new Lifecycle();
        lifecycle.event_id = event_id;
        lifecycle.time = startTime;
        lifecycle.type = "lifecycle";
        lifecycle.page_url = pageUrl;
        lifecycle.cost_time = costTime;
        lifecycle.is_cold_boot = g_2.e();
        lifecycle.stage = stage;
        lifecycle.lifecycle_name = lifecycle_name;
        lifecycle.container_type = containerType;
        lifecycle.link_node_type = linkNodeType;
        // url_path is host plus path, e.g. host h and path /p give "h/p"; a URL without a host
        // gives a path prefixed by "null" through string concatenation. An exception here leaves
        // whichever of the two fields was not yet assigned at its "" default.
        try {
            if (!TextUtils.isEmpty(pageUrl)) {
                Uri uri = Uri.parse(pageUrl);
                lifecycle.url_path = uri.getHost() + uri.getPath();
                lifecycle.url_wh_pid = uri.getQueryParameter("wh_pid");
            }
        } catch (Exception ignored) {
        }
        lifecycle.error_type = "";
        lifecycle.error_info = "";
        lifecycle.is_uc_core = WVCore.getInstance().c();
        return lifecycle;
    }

    /**
     * Needs both the global and the JS API error switches, and unlike the other report methods it
     * sends even when the page URL has no laz_event_id.
     */
    public static void reportJsApiError(JSApiError error) {
        if (MonitorSwitches.isAllLinkNodeMonitorOn() && MonitorSwitches.isJsApiErrorMonitorOn()) {
            if (!TextUtils.isEmpty(error.page_url)) {
                try {
                    // Decodes page_url in place, so the caller's object changes; url_path and
                    // event_id set earlier by setPageUrl keep the values parsed from the undecoded
                    // URL.
                    error.page_url = IntentUtils.urlDecode(error.page_url);
                } catch (Exception ignored) {
                }
            }
            HashMap map = buildBaseMap(error);
            map.put("class", emptyIfNull(error.className));
            map.put("method", emptyIfNull(error.method));
            map.put("message", emptyIfNull(error.message));

            // The account id is added only to JS API error reports.
            map.put("userid", LazAccountProvider.getInstance().getId());

            // uc_core is the value captured when the error was constructed, not the current state.
            map.put("uc_core", error.is_uc_core? "1" : "0");
            reportToUt(error.type, map);
        }
    }

    public static long lastReportTime = 0;

    /**
     * Sent only when both switches are on and the page URL contains laz_event_id; the URL is
     * checked decoded but, unlike in reportMtop, page_url is not stored decoded.
     */
    public static void reportLifecycle(Lifecycle lifecycle) {
        if (MonitorSwitches.isAllLinkNodeMonitorOn() && MonitorSwitches.isLifecycleMonitorOn()) {
            if (!hasLazEventId(lifecycle.page_url)) {
                return;
            }
            HashMap map = buildBaseMap(lifecycle);
            map.put("stage", emptyIfNull(lifecycle.stage));
            map.put("lifecycle_name", emptyIfNull(lifecycle.lifecycle_name));
            map.put("uc_core", lifecycle.is_uc_core? "1" : "0");
            reportToUt(lifecycle.type, map);
        }
    }

    public static void reportMtop(Mtop mtop) {
        // A null record returns quietly before any switch is read.
        if (mtop == null) {
            return;
        }
        if (MonitorSwitches.isAllLinkNodeMonitorOn() && MonitorSwitches.isMtopMonitorOn()) {
            if (!hasLazEventId(mtop.page_url)) {
                return;
            }
            try {
                // page_url is replaced by its decoded form in place before serialization, so later
                // uses of this Mtop see the decoded URL.
                mtop.page_url = IntentUtils.urlDecode(mtop.page_url);
            } catch (Exception ignored) {
            }
            HashMap map = buildBaseMap(mtop);
            map.put("operation", emptyIfNull(mtop.operation));
            map.put("method", emptyIfNull(mtop.method));
            map.put("status", emptyIfNull(mtop.status));
            map.put("request_start", toLongString(mtop.request_start));
            map.put("mtop_cost_time", toLongString(mtop.mtop_cost_time));
            map.put("size", emptyIfNull(mtop.size));
            map.put("statistic_data", emptyIfNull(mtop.statistic_data));
            map.put("eagle_eye_id", emptyIfNull(mtop.eagle_eye_id));
            String type;
            // 未开启采样时全部上报,开启采样时只上报命中采样的设备
            if (!MonitorSwitches.isMtopSampleOn()) {
                type = "mtop";
            } else if (MonitorSwitches.isMtopSampledIn()) {
                type = "mtop_sampling";
            } else {
                return;
            }
            // The map's type becomes mtop or mtop_sampling, while the UT event argument passed
            // next is still mtop.type, which is "mtop" unless a caller changed it.
            map.put("type", type);
            reportToUt(mtop.type, map);
        }
    }

    /**
     * All 21 navigation timing fields are sent; any that are 0 go out as "" rather than "0".
     */
    public static void reportPerformanceTiming(PerformanceTiming pt) {
        if (pt == null) {
            return;
        }
        if (MonitorSwitches.isAllLinkNodeMonitorOn() && MonitorSwitches.isPerformanceTimingMonitorOn()) {
            if (!hasLazEventId(pt.page_url)) {
                return;
            }
            HashMap map = buildBaseMap(pt);
            map.put("navigation_start", toLongString(pt.navigation_start));
            map.put("redirect_start", toLongString(pt.redirect_start));
            map.put("redirect_end", toLongString(pt.redirect_end));
            map.put("fetch_start", toLongString(pt.fetch_start));
            map.put("domain_lookup_start", toLongString(pt.domain_lookup_start));
            map.put("domain_lookup_end", toLongString(pt.domain_lookup_end));
            map.put("connect_start", toLongString(pt.connect_start));
            map.put("secure_connection_start", toLongString(pt.secure_connection_start));
            map.put("connect_end", toLongString(pt.connect_end));
            map.put("request_start", toLongString(pt.request_start));
            map.put("response_start", toLongString(pt.response_start));
            map.put("response_end", toLongString(pt.response_end));
            map.put("unload_event_start", toLongString(pt.unload_event_start));
            map.put("unload_event_end", toLongString(pt.unload_event_end));
            map.put("dom_loading", toLongString(pt.dom_loading));
            map.put("dom_interactive", toLongString(pt.dom_interactive));
            map.put("dom_content_loaded_eventStart", toLongString(pt.dom_content_loaded_eventStart));
            map.put("dom_content_loaded_event_end", toLongString(pt.dom_content_loaded_event_end));
            map.put("dom_complete", toLongString(pt.dom_complete));
            map.put("load_event_start", toLongString(pt.load_event_start));
            map.put("load_event_end", toLongString(pt.load_event_end));
            reportToUt(pt.type, map);
        }
    }

    public static void reportResource(Resource resource) {
        if (resource == null) {
            return;
        }
        if (MonitorSwitches.isAllLinkNodeMonitorOn() && MonitorSwitches.isResourceMonitorOn()) {
            if (!hasLazEventId(resource.page_url)) {
                return;
            }
            HashMap map = buildBaseMap(resource);
            map.put("status_code", emptyIfNull(resource.status_code));
            map.put("request_start", toLongString(resource.request_start));
            map.put("response_end", toLongString(resource.response_end));
            map.put("entry_type", emptyIfNull(resource.entry_type));
            map.put("initiator_type", emptyIfNull(resource.initiator_type));
            map.put("res_name", emptyIfNull(resource.res_name));
            String type;

            // Same sampling scheme as mtop: with sampling off every record goes out as
            // performance_resource; with it on, only devices that isResourceSampledIn accepts send
            // it, as performance_resource_sampling, and all others drop the record.
            if (!MonitorSwitches.isResourceSampleOn()) {
                type = "performance_resource";
            } else if (MonitorSwitches.isResourceSampledIn()) {
                type = "performance_resource_sampling";
            } else {
                return;
            }
            map.put("type", type);
            // Because resource.type defaults to performance_resource, this call takes the separate
            // logging branch in reportToUt even for sampled records, unless a caller changed type.
            reportToUt(resource.type, map);

        }
    }

    /**
     * A plain substring test on the decoded URL, or on the raw one if decoding throws. The name
     * anywhere counts as present, even with an empty value or inside another parameter's value.
     */
    public static boolean hasLazEventId(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            url = IntentUtils.urlDecode(url);
        } catch (Exception ignored) {
        }
        return url.contains("laz_event_id");
    }

    /**
     * Converts one batch of web performance data into queued models without reporting anything;
     * the models wait in pendingModels until a flush for their event id.
     */
    public final void handlePerformanceData(WebPerformanceData webPerformanceData) {
        // Any exception, such as a missing payload reaching the loop, ends the batch silently;
        // models queued before it stay queued.
        try {
            Objects.toString(webPerformanceData);
            if (webPerformanceData != null) {
                // Only the global switch is checked here; the per-type switches and the
                // laz_event_id check run later, at flush time.
                if (MonitorSwitches.isAllLinkNodeMonitorOn()) {
                    RocketAllLinkNodeMonitor.PerformanceTiming performanceTiming = createPerformanceTiming(webPerformanceData);
                    if (performanceTiming != null) {
                        addPendingModel(performanceTiming.event_id, performanceTiming);
                    }
                    // Each resource timing entry gets its own Resource stamped with the page URL,
                    // event id and current time; a null entry still queues a Resource with empty
                    // timing fields.
                    for (WebPerformanceData.ResourceTiming resourceTiming : webPerformanceData.getPayload().getResourceTiming()) {
                        RocketAllLinkNodeMonitor.Resource resource = createResource(webPerformanceData);
                        if (resourceTiming != null) {
                            resource.request_start = resourceTiming.getRequestStart();
                            resource.response_end = resourceTiming.getResponseEnd();
                            resource.entry_type = resourceTiming.getEntryType();
                            resource.initiator_type = resourceTiming.getInitiatorType();
                            resource.res_name = resourceTiming.getName();
                        }
                        // Models are filed under the event id taken from the page URL; if the URL
                        // has none, addPendingModel drops them.
                        addPendingModel(resource.event_id, resource);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when there is no payload, or when request_start, response_end and dom_complete
     * are all 0, so a timing with none of those three points is skipped entirely.
     */
    @Nullable
    private static PerformanceTiming createPerformanceTiming(WebPerformanceData webPerformanceData) {
        if (webPerformanceData == null || webPerformanceData.getPayload() == null) {
            return null;
        } else {
            PerformanceTiming pt = new PerformanceTiming();
            String pageUrl = webPerformanceData.getPayload().getUrl();
            pt.event_id = extractEventId(pageUrl);
            // time is when this object was built, not a timestamp from the page; cost_time stays 0
            // and is therefore sent as "".
            pt.time = System.currentTimeMillis();
            pt.type = "performance_timing";
            pt.page_url = pageUrl;
            pt.cost_time = 0;
            pt.is_cold_boot = g_2.e();
            try {
                Uri uri = Uri.parse(pageUrl);
                pt.url_path = uri.getHost() + uri.getPath();
                pt.url_wh_pid = uri.getQueryParameter("wh_pid");
            } catch (Exception ignored) {
            }
            WebPerformanceData.NavigationTiming timing = webPerformanceData.getPayload().getNavigationTiming();
            if (timing.getRequestStart() == 0 && timing.getResponseEnd() == 0 && timing.getDomComplete() == 0) {
                return null;
            }
            pt.navigation_start = timing.getNavigationStart();
            pt.redirect_start = timing.getRedirectStart();
            pt.redirect_end = timing.getRedirectEnd();
            pt.fetch_start = timing.getFetchStart();
            pt.domain_lookup_start = timing.getDomainLookupStart();
            pt.domain_lookup_end = timing.getDomainLookupEnd();
            pt.connect_start = timing.getConnectStart();
            pt.secure_connection_start = timing.getSecureConnectionStart();
            pt.connect_end = timing.getConnectEnd();
            pt.request_start = timing.getRequestStart();
            pt.response_start = timing.getResponseStart();
            pt.response_end = timing.getResponseEnd();
            pt.unload_event_start = timing.getUnloadEventStart();
            pt.unload_event_end = timing.getUnloadEventEnd();
            pt.dom_loading = timing.getDomLoading();
            pt.dom_interactive = timing.getDomInteractive();
            pt.dom_content_loaded_eventStart = timing.getDomContentLoadedEventStart();
            pt.dom_content_loaded_event_end = timing.getDomContentLoadedEventEnd();
            pt.dom_complete = timing.getDomComplete();
            pt.load_event_start = timing.getLoadEventStart();
            pt.load_event_end = timing.getLoadEventEnd();
            return pt;
        }
    }

    /**
     * Fills only the page-level fields, and the caller copies the per-resource timing in. It is
     * called once per resource entry, so each Resource parses the same page URL again.
     */
    private static Resource createResource(WebPerformanceData webPerformanceData) {
        Resource res = new Resource();
        String pageUrl = webPerformanceData.getPayload().getUrl();
        res.event_id = extractEventId(pageUrl);
        res.time = System.currentTimeMillis();
        res.type = "performance_resource";
        res.page_url = pageUrl;
        res.is_cold_boot = g_2.e();
        try {
            Uri uri = Uri.parse(pageUrl);
            res.url_path = uri.getHost() + uri.getPath();
            res.url_wh_pid = uri.getQueryParameter("wh_pid");
        } catch (Exception ignored) {
        }
        return res;
    }

    /**
     * Appends to the FIFO for eventId, creating it on first use; a null or empty id drops the
     * model. Duplicates are kept, so queuing the same object twice reports it twice. A null
     * dataModel throws NullPointerException.
     */
    public final void addPendingModel(String eventId, BaseDataModel dataModel) {
        dataModel.toString();
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Queue queue = (Queue) pendingModels.get(eventId);
        if (queue == null) {
            queue = new LinkedList();
        }
        queue.offer(dataModel);
        pendingModels.put(eventId, queue);
    }

    /**
     * Removes the queue before sending, so a second flush for the same id finds nothing. Models go
     * out in arrival order, each through its report method, which reads the switches again now, so
     * a switch turned off since queuing drops the model. Models of any other class, such as
     * JSApiError, are discarded with the queue.
     */
    public final void flushPending(String eventId) {
        // An exception from one report ends the loop, and because the queue was already removed,
        // the models after it are not sent.
        try {
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            Queue queue = (Queue) pendingModels.remove(eventId);
            if (queue == null) {
                return;
            }
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                BaseDataModel baseDataModel = (BaseDataModel) iterator.next();
                if (baseDataModel instanceof PerformanceTiming) {
                    reportPerformanceTiming((PerformanceTiming) baseDataModel);
                } else if (baseDataModel instanceof Lifecycle) {
                    reportLifecycle((Lifecycle) baseDataModel);
                } else if (baseDataModel instanceof RocketAllLinkNodeMonitor.Mtop) {
                    reportMtop((RocketAllLinkNodeMonitor.Mtop) baseDataModel);
                } else if (baseDataModel instanceof RocketAllLinkNodeMonitor.Resource) {
                    reportResource((RocketAllLinkNodeMonitor.Resource) baseDataModel);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Drains the queue stored under pendingEventId but reports every model under eventId, e.g.
     * models queued as tmp1 and flushed with e42 all carry event_id e42. Both ids must be
     * non-empty, and the same ordering and exception rules as flushPending apply.
     */
    public final void flushPendingWithId(String eventId, String pendingEventId) {
        try {
            if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(pendingEventId)) {
                return;
            }
            Queue queue = (Queue) pendingModels.remove(pendingEventId);
            if (queue == null) {
                return;
            }
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                RocketAllLinkNodeMonitor.BaseDataModel baseDataModel = (RocketAllLinkNodeMonitor.BaseDataModel) iterator.next();
                // The id is rewritten on the queued object itself; the laz_event_id check in each
                // report still reads page_url, so the new id does not admit a model whose URL
                // lacks the parameter.
                baseDataModel.event_id = eventId;
                if (baseDataModel instanceof PerformanceTiming) {
                    reportPerformanceTiming((PerformanceTiming) baseDataModel);
                } else if (baseDataModel instanceof Lifecycle) {
                    reportLifecycle((Lifecycle) baseDataModel);
                } else if (baseDataModel instanceof RocketAllLinkNodeMonitor.Mtop) {
                    reportMtop((RocketAllLinkNodeMonitor.Mtop) baseDataModel);
                } else if (baseDataModel instanceof RocketAllLinkNodeMonitor.Resource) {
                    reportResource((RocketAllLinkNodeMonitor.Resource) baseDataModel);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every switch is read from the laz_container_monitor_config remote namespace on each call, so
     * values can change between queuing and flushing.
     */
    public static final class MonitorSwitches {
        /** The name most callers use for isAllLinkNodeMonitorOn. */
        public static boolean isAllLinkNodeEnabled() {
            return isAllLinkNodeMonitorOn();
        }

        /** The name most callers use for isLifecycleMonitorOn. */
        public static boolean isLifecycleEnabled() {
            return isLifecycleMonitorOn();
        }

        // 全局开关
        public static boolean isAllLinkNodeMonitorOn() {
            return isOn("laz_all_link_node_monitor");
        }

        // js交互错误监控
        public static boolean isJsApiErrorMonitorOn() {
            return isOn("laz_js_api_error_monitor");
        }

        // 容器生命周期监控
        public static boolean isLifecycleMonitorOn() {
            return isOn("laz_lifecycle_monitor");
        }

        // mtop监控
        public static boolean isMtopMonitorOn() {
            return isOn("laz_mtop_monitor");
        }

        // mtop监控是否采样
        public static boolean isMtopSampleOn() {
            return isOn("laz_mtop_sample_monitor");
        }

        // performanceTiming监控
        public static boolean isPerformanceTimingMonitorOn() {
            return isOn("laz_web_performance_timing_monitor");
        }

        // performanceResource监控
        public static boolean isResourceMonitorOn() {
            return isOn("laz_resource_monitor");
        }

        // performanceResource监控是否采样
        public static boolean isResourceSampleOn() {
            return isOn("laz_resource_sample_monitor");
        }

        /**
         * Stays stable for a device as long as its id and the two config values are unchanged, so
         * one device is either always in or always out.
         */
        public static boolean isMtopSampledIn() {
            return isSampledIn("laz_mtop_sample_mod", "laz_mtop_sample_reminder");
        }

        public static boolean isResourceSampledIn() {
            return isSampledIn("laz_resource_sample_mod", "laz_resource_sample_reminder");
        }

        // utdid 哈希对 mod 取模,结果小于 reminder 时命中
        private static boolean isSampledIn(String modKey, String reminderKey) {
            // The sign bit is masked off so the modulo is never negative. Both config values
            // default to 100, and any hash % 100 is below 100, so with no config every device is
            // sampled in. Example: hash 12345 with mod 100 and reminder 10 gives 45, not below 10,
            // so out. A mod of 0, an unparsable value or a failure reading the id throws and
            // counts as out.
            try {
                // utids是一个正数
                int utdId = UTDevice.getUtdid(LazGlobal.application).hashCode() & 0x7fffffff;
                int M = Integer.parseInt(RemoteConfigSys.getInstance().getString("laz_container_monitor_config", modKey, "100"));
                int N = Integer.parseInt(RemoteConfigSys.getInstance().getString("laz_container_monitor_config", reminderKey, "100"));
                if (utdId % M < N) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        /**
         * Only the exact string "true" enables a switch; a missing key falls back to "false", and
         * values such as "TRUE" or "1" count as off.
         */
        private static boolean isOn(String key) {
            String s = RemoteConfigSys.getInstance().getString("laz_container_monitor_config", key, "false");
            return "true".equals(s);
        }
    }

    /**
     * Strings start as "" and longs as 0, and buildBaseMap sends both as "" when unset; each
     * subclass constructor presets type.
     */
    public static class BaseDataModel {
        public String event_id = "";
        public long time;
        public String type = "";
        public String page_url = "";
        public long cost_time;
        public boolean is_cold_boot;
        public String container_type = "";
        public String link_node_type = "";
        public String url_path = "";
        public String url_wh_pid = "";
        public String error_type = "";
        public String error_info = "";

        public BaseDataModel() {
        }
    }

    /**
     * type is preset to lifecycle, the value reportToUt checks before also sending to the
     * app-monitor sink.
     */
    public static class Lifecycle extends BaseDataModel {
        public String stage = "";
        public String lifecycle_name = "";
        public boolean is_uc_core = false;

        public Lifecycle() {
            this.type = "lifecycle";
        }
    }

    /**
     * Every timing field is 0 until createPerformanceTiming copies the navigation timing in.
     */
    public static class PerformanceTiming extends BaseDataModel {
        public long navigation_start;
        public long redirect_start;
        public long redirect_end;
        public long fetch_start;
        public long domain_lookup_start;
        public long domain_lookup_end;
        public long connect_start;
        public long secure_connection_start;
        public long connect_end;
        public long request_start;
        public long response_start;
        public long response_end;
        public long unload_event_start;
        public long unload_event_end;
        public long dom_loading;
        public long dom_interactive;
        public long dom_content_loaded_eventStart;
        public long dom_content_loaded_event_end;
        public long dom_complete;
        public long load_event_start;
        public long load_event_end;

        public PerformanceTiming() {
            this.type = "performance_timing";
        }
    }

    /**
     * handlePerformanceData does not set status_code, so resources it queues send it as "".
     */
    public static class Resource extends BaseDataModel {
        public String status_code = "";
        public long request_start;
        public long response_end;
        public String entry_type = "";
        public String initiator_type = "";
        public String res_name = "";

        public Resource() {
            this.type = "performance_resource";
        }
    }

    /**
     * The preset type mtop is what reportMtop passes to reportToUt as the UT event argument,
     * whatever the sampling outcome.
     */
    public static class Mtop extends BaseDataModel {
        public String operation = "";
        public String method = "";
        public String status = "";
        public long request_start;
        public long mtop_cost_time;
        public String size = "";
        public String statistic_data = "";
        public String eagle_eye_id = "";

        public Mtop() {
            this.type = "mtop";
        }
    }

    /**
     * The constructor stamps time with the current clock, and the no-arg form fills class, method
     * and message with "unknown". Passing null leaves these three null, and emptyIfNull turns them
     * into "" at report time.
     */
    public static class JSApiError extends BaseDataModel {
        public String className;
        public String method;
        public String message;
        public boolean is_uc_core = false;

        public JSApiError(String className, String method, String message) {
            this.type = "js_api_error";
            this.time = System.currentTimeMillis();
            this.cost_time = 0;
            this.is_cold_boot = g_2.e();
            this.className = className;
            this.method = method;
            this.message = message;
            is_uc_core = WVCore.getInstance().c();
        }

        public JSApiError() {
            this("unknown", "unknown", "unknown");
        }

        /**
         * Parses the URL as given, so event_id becomes null when laz_event_id is absent, and
         * url_path is host plus path as in createLifecycle. If parsing throws partway, fields
         * already assigned keep their new values.
         */
        public final void setPageUrl(String pageUrl) {
            this.page_url = pageUrl;
            try {
                Uri uri = Uri.parse(pageUrl);
                this.url_path = uri.getHost() + uri.getPath();
                this.event_id = uri.getQueryParameter("laz_event_id");
                this.url_wh_pid = uri.getQueryParameter("wh_pid");
            } catch (Exception ignored) {
            }
        }
    }
}
