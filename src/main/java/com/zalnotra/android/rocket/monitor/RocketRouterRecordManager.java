/*
 * Times the stages of opening a web page in a container and sends each stage cost, MTOP request
 * results and browser performance timings as custom analytics events with event code 19999. One
 * shared instance holds millisecond timestamps. The on... callbacks are meant to run in page-load
 * order: markRouterStart, onContainerInit, onCommonJsStart, onWebJsFinished, onPrefetch,
 * onDomReady. Each one stores its own time and reports the gap from an earlier stored time. Every
 * report needs the URL to contain laz_event_id, and needs a master remote-config switch plus a
 * per-kind switch to read "true".
 */
package com.zalnotra.android.rocket.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.ta.utdid2.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class RocketRouterRecordManager {

    /**
     * Created lazily by getInstance, so every timing field below is shared by all pages that
     * report through it.
     */
    private static RocketRouterRecordManager instance;
    /**
     * getEventId reads the event id from the URL only when this is "pha" or "h5". It is also sent
     * as container_type on stage events.
     */
    private String containerType = "h5";
    /**
     * Chooses which JS stage onWebJsFinished reports. The values it acts on are "default",
     * "pre_hot" and "pre_render".
     */
    private String linkNodeType = "default";

    /**
     * Each timestamp field is wall-clock milliseconds and stays 0 until the callback that sets it
     * runs. A stage measured against an unset field therefore reports the whole current epoch time
     * as its cost.
     */
    private long containerInitTime;

    private long routerStartTime;

    private long jsEndTime;

    private long jsStartTime;

    private long prefetchEndTime;

    private long mtopStartTime;

    private RocketRouterRecordManager() {
    }

    /**
     * Master switch. It defaults to "false", so nothing is reported until remote config turns it
     * on, whereas each per-kind switch defaults to "true".
     */
    private static boolean isMonitorEnabled() {
        return "true".equals(
                RemoteConfigSys.getInstance().getString("laz_container_all_link_node_monitor",
                        "laz_all_link_node_monitor", "false"));
    }


    public static RocketRouterRecordManager getInstance() {
        if (instance == null) {
            synchronized (RocketRouterRecordManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new RocketRouterRecordManager();
                }
            }
        }

        return instance;
    }

    /**
     * A plain substring test. A URL can pass here yet have no laz_event_id query parameter, in
     * which case getEventId yields null.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("laz_event_id");
    }

    /**
     * Returns "unknown" for an empty URL or any other container type. Otherwise it returns the
     * decoded laz_event_id query value, or null when that parameter is absent.
     */
    public final String getEventId(String url) {
        String eventId = "unknown";
        String env = this.containerType;
        if (!TextUtils.isEmpty(url) && ("pha".equals(env) || "h5".equals(env))) {
            eventId = Uri.parse(url).getQueryParameter("laz_event_id");
        }
        return eventId;
    }

    public final void reportMtop(String x_eagleEyeId_request, String mtopUrl, String apiName, String method,
                                 String responseType,
                                 String responseTime, String responseSize, String statisticData) {

        // Needs both the master switch and laz_mtop_monitor. The string arguments go into the
        // event unchanged.
        if (isMonitorEnabled() && "true".equals(
                RemoteConfigSys.getInstance().getString("laz_container_all_link_node_monitor", "laz_mtop_monitor",
                        "true"))) {

            String pageUrl = mtopUrl;
            // Validity is checked on the raw URL, before decoding.
            if (!isValidUrl(pageUrl)) {
                return;
            }

            try {
                // If decoding throws, the event carries the still-encoded URL.
                pageUrl = IntentUtils.urlDecode(pageUrl);
            } catch (Exception e) {
            }

            Map<String, String> data = new HashMap<>();
            data.put("event_id", getEventId(pageUrl));
            data.put("time", System.currentTimeMillis() + "");
            data.put("type", "mtop");
            data.put("operation", apiName);
            data.put("method", method);
            data.put("status", responseType);
            data.put("cost_time", responseTime);
            data.put("size", responseSize);
            data.put("statistic_data", statisticData);
            data.put("page_url", pageUrl);
            data.put("eagle_eye_id", x_eagleEyeId_request);

            UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("all_link_node_monitor2",
                    19999, null, null, null, data).build());

        }
    }

    /**
     * Start of the route; onContainerInit measures both of its costs against this.
     */
    public final void markRouterStart() {
        this.routerStartTime = System.currentTimeMillis();
    }

    /**
     * Reports two costs. web_router is routerStartTime minus the navigation timestamp held by
     * RouterTimeManager; web_container_init is now minus routerStartTime. Example: navigation at
     * 1000, markRouterStart at 1040 and init at 1200 give 40 and 160.
     */
    public final void onContainerInit(String url) {

        if (!isValidUrl(url)) {
            return;
        }

        this.containerInitTime = System.currentTimeMillis();
        long routerTime = this.routerStartTime - RouterTimeManager.getInstance().getTimestamp();
        long secNavLinkToRouter = RouterTimeManager.getInstance().getTimestamp();

        reportStageCost(url, "web_router", routerTime);
        reportStageCost(url, "web_container_init", containerInitTime - routerStartTime);
    }

    /**
     * Called only from reportPerformance, whose catch absorbs any exception thrown here, including
     * a non-numeric sampling setting.
     */
    private void reportResources(WebPerformanceData performanceData) {

        if (isMonitorEnabled() && "true"
                .equals(RemoteConfigSys.getInstance().getString("laz_container_all_link_node_monitor",
                        "laz_resource_monitor", "true"))) {

            if (performanceData == null) {
                return;
            }

            String pageUrl = performanceData.getPayload().getUrl();
            if (!isValidUrl(pageUrl)) {
                return;
            }


            String type = "performance_resource";
            // With sampling switched off, every device uploads under the plain
            // performance_resource type.
            if (!"true".equals(RemoteConfigSys.getInstance()
                    .getString("laz_container_all_link_node_monitor", "laz_resource_sample_monitor", "true"))) {
                uploadResourceTimings(performanceData, pageUrl, type);
                return;
            }

            // Sample devices by a stable hash of the device id
            int deviceIdHashCode =
                    UTDevice.getUtdid(LazGlobal.application).hashCode() & Integer.MAX_VALUE;
            int mod = Integer.parseInt(RemoteConfigSys.getInstance()
                    .getString("laz_container_all_link_node_monitor", "laz_resource_sample_mod", "100"));
            int reminder = Integer.parseInt(RemoteConfigSys.getInstance()
                    .getString("laz_container_all_link_node_monitor", "laz_resource_sample_reminder", "100"));

            // The hash is masked non-negative, so hash % mod lies in 0..mod-1. With mod 100 and
            // reminder 10, a hash whose remainder is 7 is sampled, admitting about one device in
            // ten. The defaults 100 and 100 admit every device. A mod of 0 throws and nothing is
            // uploaded.
            if ((deviceIdHashCode % mod) < reminder) {
                type = "performance_resource_sampling";
                uploadResourceTimings(performanceData, pageUrl, type);
            }

        }

    }

    /**
     * Sends one event per resource timing entry, all sharing the page URL, event id and type. An
     * empty list sends nothing.
     */
    private void uploadResourceTimings(WebPerformanceData performanceData, String pageUrl, String type) {
        for (WebPerformanceData.ResourceTiming resourceTiming : performanceData.getPayload()
                .getResourceTiming()) {

            Map<String, String> data = new HashMap<>();
            data.put("event_id", getEventId(pageUrl));
            data.put("time", System.currentTimeMillis() + "");
            data.put("type", type);
            data.put("page_url", pageUrl);
            data.put("request_start", resourceTiming.getRequestStart() + "");
            data.put("response_end", resourceTiming.getResponseEnd() + "");
            data.put("entry_type", resourceTiming.getEntryType() + "");
            data.put("initiator_type", resourceTiming.getInitiatorType());
            data.put("res_name", resourceTiming.getName());

            data.toString();

            UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("all_link_node_monitor2",
                    19999, null, null, null, data).build());

        }
    }

    /**
     * Navigation timing runs before resources. Any exception, including the NullPointerException
     * from toString on a null argument, ends the call silently, so a failure in navigation timing
     * also skips the resource upload.
     */
    public final void reportPerformance(WebPerformanceData performanceData) {
        try {
            performanceData.toString();
            reportNavigationTiming(performanceData);
            reportResources(performanceData);

        } catch (Exception e) {

        }
    }

    /**
     * Gated by laz_web_performance_timing_monitor as well as the master switch. It sends a single
     * event holding every navigation timing field as text.
     */
    private void reportNavigationTiming(WebPerformanceData performanceData) {
        if (isMonitorEnabled() && "true".equals(
                RemoteConfigSys.getInstance().getString("laz_container_all_link_node_monitor",
                        "laz_web_performance_timing_monitor", "true"))) {

            if (performanceData == null) {
                return;
            }

            String pageUrl = performanceData.getPayload().getUrl();
            if (!isValidUrl(pageUrl)) {
                return;
            }

            WebPerformanceData.NavigationTiming navigationTiming = performanceData.getPayload().getNavigationTiming();

            // All three values being zero is treated as no timing collected, and nothing is sent.
            // Any one non-zero value sends the full set.
            if (!(navigationTiming.getRequestStart() == 0 && navigationTiming.getResponseEnd() == 0 &&
                    navigationTiming.getDomComplete() == 0)) {

                Map<String, String> data = new HashMap<>();
                data.put("event_id", getEventId(pageUrl));
                data.put("time", System.currentTimeMillis() + "");
                data.put("type", "performance_timing");
                data.put("page_url", pageUrl);

                data.put("navigationStart", navigationTiming.getNavigationStart() + "");
                data.put("redirectStart", navigationTiming.getRedirectStart() + "");
                data.put("redirectEnd", navigationTiming.getRedirectEnd() + "");
                data.put("fetchStart", navigationTiming.getFetchStart() + "");
                data.put("domainLookupStart", navigationTiming.getDomainLookupStart() + "");
                data.put("domainLookupEnd", navigationTiming.getDomainLookupEnd() + "");
                data.put("connectStart", navigationTiming.getConnectStart() + "");

                data.put("secureConnectionStart", navigationTiming.getSecureConnectionStart() + "");

                data.put("connectEnd", navigationTiming.getConnectEnd() + "");
                data.put("requestStart", navigationTiming.getRequestStart() + "");
                data.put("responseStart", navigationTiming.getResponseStart() + "");
                data.put("responseEnd", navigationTiming.getResponseEnd() + "");
                data.put("unloadEventStart", navigationTiming.getUnloadEventStart() + "");
                data.put("unloadEventEnd", navigationTiming.getUnloadEventEnd() + "");
                data.put("domLoading", navigationTiming.getDomLoading() + "");
                data.put("domInteractive", navigationTiming.getDomInteractive() + "");
                data.put("domContentLoadedEventStart", navigationTiming.getDomContentLoadedEventStart() + "");
                data.put("domContentLoadedEventEnd", navigationTiming.getDomContentLoadedEventEnd() + "");
                data.put("domComplete", navigationTiming.getDomComplete() + "");
                data.put("loadEventStart", navigationTiming.getLoadEventStart() + "");
                data.put("loadEventEnd", navigationTiming.getLoadEventEnd() + "");
                data.put("pageTime", navigationTiming.getPageTime() + "");

                data.toString();

                UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("all_link_node_monitor2",
                        19999, null, null, null, data).build());


            }

        }
    }

    /**
     * Measures from prefetchEndTime, so onPrefetch must have run for this page first.
     */
    public final void onDomReady(String originUrl) {
        if (!isValidUrl(originUrl)) {
            return;
        }
        long domTime = System.currentTimeMillis() - this.prefetchEndTime;
        reportStageCost(originUrl, "web_dom_ready", domTime);
    }

    public final void onCommonJsStart(String originUrl) {
        if (!isValidUrl(originUrl)) {
            return;
        }
        // Stored as the baseline for the pre_hot and pre_render web_js cost in onWebJsFinished.
        this.jsStartTime = System.currentTimeMillis();
        long jsTime = this.jsStartTime - this.containerInitTime;
        reportStageCost(originUrl, "web_common_js", jsTime);
    }

    /**
     * start and end are millisecond strings supplied by the caller. If either fails to parse, the
     * exception is swallowed and nothing is reported. Example: "500" and "820" report 320.
     */
    public final void onMtopTime(String originUrl, String start, String end) {
        try {
            if (!isValidUrl(originUrl)) {
                return;
            }

            this.mtopStartTime = Long.parseLong(start);
            long end_time = Long.parseLong(end);
            reportStageCost(originUrl, "web_mtop_time", end_time - this.mtopStartTime);
        } catch (Exception e) {

        }
    }

    /**
     * Public entry for container stage events, also used by every on... callback. It is sent
     * through the default UTAnalytics tracker rather than UtTrackHelper, and any exception, such
     * as from URI parsing, is swallowed.
     */
    public final void reportStageCost(String originUrl, String stage, long cost_time) {

        try {
            if (!isMonitorEnabled() || !"true".equals(
                    RemoteConfigSys.getInstance().getString("laz_container_all_link_node_monitor",
                            "laz_container_monitor", "true"))) {
                return;
            }

            Map<String, String> mapEvent = new HashMap<>();
            mapEvent.put("event_id", getEventId(originUrl));
            mapEvent.put("time", System.currentTimeMillis() + "");
            mapEvent.put("type", "container");
            mapEvent.put("stage", stage);
            mapEvent.put("page_url", originUrl);
            mapEvent.put("cost_time", cost_time + "");
            mapEvent.put("link_node_type", this.linkNodeType);
            mapEvent.put("container_type", this.containerType);

            // url_path and url_wh_pid are added only for a non-null URL. url_wh_pid is null when
            // the URL has no wh_pid parameter.
            if (originUrl != null) {
                Uri uri = Uri.parse(originUrl);
                mapEvent.put("url_path", uri.getPath());
                mapEvent.put("url_wh_pid", uri.getQueryParameter("wh_pid"));
            }

            Map<String, String> build = new UTOriginalCustomHitBuilder("all_link_node_monitor2",
                    19999, null, null, null, mapEvent).build();
            UTAnalytics.getInstance().getDefaultTracker().send(build);
        } catch (Exception e) {

        }
    }

    /** A cached (already loaded) web view was shown: its cost from the container init. */
    public final void recordCachedShowUp(String url) {
        if (!isValidUrl(url)) {
            return;
        }
        reportStageCost(url, "web_cached_show_up", System.currentTimeMillis() - containerInitTime);
    }

    public final void onWebJsFinished(String originUrl) {
        if (!isValidUrl(originUrl)) {
            return;
        }
        // Stored before branching because onPrefetch measures from it whatever the link node type
        // is.
        this.jsEndTime = System.currentTimeMillis();

        // Pre-warmed pages measure JS from jsStartTime. For example, a JS start at 1300 and an end
        // at 1500 report web_js 200.
        if ("pre_hot".equals(this.linkNodeType) || "pre_render".equals(this.linkNodeType)) {

            long jsTime = this.jsEndTime - this.jsStartTime;
            reportStageCost(originUrl, "web_js", jsTime);
            return;
        }

        // The default path measures from container init under web_common_js. Any other link node
        // type reports nothing here.
        if ("default".equals(this.linkNodeType)) {

            long jsTime = this.jsEndTime - this.containerInitTime;
            reportStageCost(originUrl, "web_common_js", jsTime);
            return;
        }
    }

    public final void onPrefetch(String originUrl) {
        if (!isValidUrl(originUrl)) {
            return;
        }
        // The cost is now minus jsEndTime, so onWebJsFinished must come first; prefetchEndTime
        // then serves as onDomReady's baseline.
        this.prefetchEndTime = System.currentTimeMillis();
        long prefetchTime = this.prefetchEndTime - this.jsEndTime;
        reportStageCost(originUrl, "web_prefetch_time", prefetchTime);
    }

    public long getTimestamp() {
        return 0;
    }

    /**
     * Set this before the page's callbacks so event ids and container_type match the container in
     * use.
     */
    public void setContainerType(String type) {
        this.containerType = type;
    }

    /**
     * Set this before onWebJsFinished runs, since that callback reads it to pick the stage.
     */
    public void setLinkNodeType(String type) {
        this.linkNodeType = type;
    }

    public String getLinkNodeType() {
        return this.linkNodeType;
    }
}
