/*
 * Builds and sends telemetry for the web container: white-screen detections, H5 and PHA
 * page-lifecycle stages, display and performance events, memory snapshots and container-use state.
 * Each sending method builds a string map from its arguments, the URL and some global state. It
 * wraps that map in a UTOriginalCustomHitBuilder and sends it through the default UT tracker; a
 * few also feed the AppMonitor reporter or NExpManager. The page-lifecycle methods read
 * firstLaunch, the static tracking-state holders and PHAManifest.eventId at send time, so whatever
 * values they hold then go into each event. Most sending methods wrap their work in a catch-all,
 * so a failed report does not reach the caller.
 */
package com.zalnotra.android.rocket.monitor;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.monitor.systeminfo.MemoryUtils;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAManifest;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.rocket.webview.WebViewLoadStage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RocketUploadCenter {

    /**
     * Read only when the stage is page_start, where it is sent as first_launch.
     */
    public static boolean firstLaunch;

    private static final List<String> nativeErrors = new ArrayList();

    /**
     * Log tag; it holds the simple class name, RocketUploadCenter.
     */
    private static final String logTag = RocketUploadCenter.class.getSimpleName();

    /**
     * Source-retention IntDef: lint limits ints annotated with it to UNKNOWN (-1) or LOAD (1), and
     * the annotation is dropped at compile time, so it has no runtime effect.
     */
    @IntDef({
            RocketH5DisplayStaticsType.UNKNOWN,
            RocketH5DisplayStaticsType.LOAD,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RocketH5DisplayStaticsType {
        int UNKNOWN = -1;
        int LOAD = 1;
    }


    /**
     * Sends the failing service name as type and the message as error to AppMonitor under
     * laz_web_container / init_error. It has no try, so an exception from the reporter reaches the
     * caller.
     */
    public static void reportInitError( String regServiceName, String errorMsg) {
        ReportParams params = new ReportParams();
        params.set("type",  regServiceName);
        params.set("error",  errorMsg);
        ReportSinks.getAppMonitorReporter().report(params,  "laz_web_container",  "init_error");
    }

    /**
     * Null data is ignored, and any exception inside is swallowed. Every detection goes to UT.
     * Only detections with detectAfter10s false also go to AppMonitor and NExp and are logged.
     */
    public static void reportWhiteScreen(final RocketScreenUtil.WhitePageData data) {
        if (data == null) {
            return;
        }

        try {
            Uri uri = null;
            // An empty URL leaves uri null, and path and is_ssr are then left out of the map.
            if (!TextUtils.isEmpty(data.url)) {
                uri = Uri.parse(data.url);
            }

            final HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("container_type", data.type);
            paramsMap.put("screen_status", data.screenStatus);
            paramsMap.put("originalUrl", data.url);
            paramsMap.put("stay_time", data.stayTime);
            paramsMap.put("event_id", data.eventId);
            paramsMap.put("detect_time", data.detectTime);
            if (uri != null) {
                paramsMap.put("path", uri.getHost() + uri.getPath());
                paramsMap.put("is_ssr", TextUtils.isEmpty(uri.getQueryParameter("use_ssr")) ? "false" : "true");
            }
            paramsMap.put("component_type", "rocket");
            paramsMap.put("link_node_type", data.linkNodeType);
            paramsMap.put("laz_event_id", data.lazEventId);
            paramsMap.put("is302", data.is302 ? "1" : "0");
            paramsMap.put("userid", LazAccountProvider.getInstance().getId());
            paramsMap.put("mem_rate", "" + MemoryUtils.getUsedMemoryPercent(LazGlobal.application));
            paramsMap.put("uc_core", data.isUcCore ? "1" : "0");
            paramsMap.put("uc_core_support", WVCore.getInstance().c() ? "1" : "0");
            paramsMap.put("okhttp_request", RocketWebView.isOkHttpRequestEnabled() ? "1" : "0");
            paramsMap.put("is_landing_page", data.isLandingPage ? "1" : "0");
            paramsMap.put("is_landing_page_prehot", data.isLandingPagePrehot ? "1" : "0");
            paramsMap.put("jsErrorCount", String.valueOf(data.jsErrorCount));

            // Screen status 2 is the only status that carries the error page code and description.
            if ("2".equals(data.screenStatus)) {
                paramsMap.put("errorCode", data.errorPageCode);
                paramsMap.put("describe", data.errorPageDescribe);
            }

            if (data.detectAfter10s) { //10s后采集到白屏
                UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("container_white_screen_after_10_s",
                        19999, null, data.arg2, "", paramsMap);
                final Map<String, String> tbParams = tbBuilder.build();
                UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
            } else {
                // Early detections go to three sinks with the same field map: UT under event id
                // 65202, AppMonitor as white_screen, then NExp.
                UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("container_white_screen",
                        65202, null, data.arg2, "", paramsMap);
                final Map<String, String> tbParams = tbBuilder.build();
                UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
                ReportParams reportParams = new ReportParams();
                // ReportParams has no map constructor here, so every entry is copied one by one.
                for (String key : paramsMap.keySet()) {
                    reportParams.set(key, paramsMap.get(key));
                }
                ReportSinks.getAppMonitorReporter().report(reportParams, "laz_web_container", "white_screen");

                // The NExp call has its own catch, so a failure there does not stop the log line
                // below from being written.
                try {
                    NExpManager.getInstance().reportContainer(99002, paramsMap, new NExpMapBuilder.Interceptor() {

                        @NonNull
                        @Override
                        public String getTag() {
                            return "ctnr-wp";
                        }

                        @Override
                        public boolean accept(@NonNull NExpChannel channel, @Nullable Map<String, String> tags) {
                            // Only the TLog channel can pass. It accepts when tags are null or
                            // empty, or when screen_status is 0; every other channel is refused.
                            switch (channel) {
                                case TLog:
                                    return tags == null || tags.isEmpty() || "0".equals(tags.get("screen_status"));
                                default:
                                    return false;
                            }
                        }
                    });
                } catch (Exception ignore) {
                }
                // Status 0 is logged through a_2.c and any other status through a_2.e. A null
                // screenStatus throws here, after all sends are done, and the outer catch swallows
                // it.
                if (!data.screenStatus.equals("0")) {
                    a_2.e(logTag, tbParams.toString());
                } else {
                    a_2.c(logTag, tbParams.toString());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static state shared by all H5 pages. trackH5Component reads eventId as event_id and
     * startTime as the base of time_interval.
     */
    public static final class H5TrackingState {
        public static boolean isPageLoaded = false;
        public static boolean isPageStarted = false;
        public static boolean isPageReady = false;
        public static long startTime = 0;
        public static String eventId = "";
    }

    /**
     * PHA counterpart of H5TrackingState. Of its fields, trackPhaComponent reads only startTime.
     */
    public static final class PhaTrackingState {
        public static boolean isPhaLoaded = false;
        public static boolean isPhaStarted = false;
        public static boolean isPhaReady = false;
        public static long startTime = 0;
    }

    /**
     * Takes arg2 from RocketScreenUtil.isExternalLaunch. When the intent has an nlp_eventId extra,
     * it seeds the extra map with it, then delegates to trackH5Component.
     */
    public static void trackH5ComponentFromFragment(FragmentActivity fragment, String arg1, Uri uri,
                                                    Builder params) {
        String arg2 = RocketScreenUtil.isExternalLaunch(fragment);
        String nlpEventId = getNlpEventId(fragment);
        Map<String, String> extraParam = null;
        if (!TextUtils.isEmpty(nlpEventId)) {
            extraParam = k_2.b("nlp_eventId", nlpEventId);
        }
        trackH5Component(arg1, arg2, extraParam, uri, params);
    }

    /**
     * Same as trackH5ComponentFromFragment, but it routes to trackPhaComponent.
     */
    public static void trackPhaComponentFromActivity(Activity activity, String arg1, Uri uri,
                                                     Builder params) {
        String arg2 = RocketScreenUtil.isExternalLaunch(activity);
        String nlpEventId = getNlpEventId(activity);
        HashMap<String, String> extraParam = null;
        if (!TextUtils.isEmpty(nlpEventId)) {
            extraParam = k_2.b("nlp_eventId", nlpEventId);
        }
        trackPhaComponent(arg1, arg2, extraParam, uri, params);
    }

    /**
     * Sends a rocket_h5_display hit with event id 19999, a null arg1 and a fixed activity sign.
     * displayStatus is always 1.
     */
    public static void trackH5Display(@NonNull String fragmentSign, @NonNull String webUrl) {
        try {
            final Map<String, String> paramsMap = new HashMap<>();

            paramsMap.put("activitySign", "LzRocWebAct");
            paramsMap.put("fragmentSign", fragmentSign);
            paramsMap.put("displayStatus", "1");
            paramsMap.put("url", webUrl);

            final String pageName = "rocket_h5_display";
            int eventId = 19999;
            final String arg1 = null;
            final String arg2 = "";
            UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, "", paramsMap);
            final Map<String, String> tbParams = tbBuilder.build();

            UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
            a_2.n(logTag, tbParams.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the activity or its intent is missing, or when the extra is absent.
     */
    public static String getNlpEventId(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getStringExtra("nlp_eventId");
    }

    public static void trackRocketEvent(String fragmentSign, String webUrl) {
        try {
            Uri uri = null;
            if (!TextUtils.isEmpty(webUrl)) {
                uri = Uri.parse(webUrl);
            }

            String pageName = uri != null ? uri.getScheme() + "://" + uri.getHost() + uri.getPath() : null;

            final Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("cur_url", webUrl);
            paramsMap.put("component_type", "rocket");

            UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder(pageName, 19999, fragmentSign,
                    "", "", paramsMap);
            Map<String, String> tbParams = tbBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
            a_2.c(logTag, tbParams.toString());

        } catch (Exception e) {
        }
    }

    /**
     * Arguments go out under these keys: eventId as container_type, errorCode as event_id and arg1
     * as finishLoad.
     */
    public static void trackContainerPerformance(Context context, String arg1, String eventId, String errorCode,
                                                 String webUrl) {
        try {
            Uri uri = null;
            if (!TextUtils.isEmpty(webUrl)) {
                uri = Uri.parse(webUrl);
            }
            String arg2 = RocketScreenUtil.isExternalLaunch(context);

            final HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("container_type", eventId);
            paramsMap.put("originalUrl", webUrl);
            paramsMap.put("event_id", errorCode);
            if (uri != null) {
                paramsMap.put("path", uri.getHost() + uri.getPath());
            } else {
                // Without a URL to parse, the raw webUrl is sent as path, even when it is null or
                // empty.
                paramsMap.put("path", webUrl);
            }
            paramsMap.put("finishLoad", arg1);
            paramsMap.put("component_type", "rocket");
            UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("container_perfomance_andriod",
                    19999, "", arg2, "", paramsMap);
            final Map<String, String> tbParams = tbBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
            a_2.n(logTag, tbParams.toString());
        } catch (Exception e) {
        }
    }

    /**
     * extraParam must be non-null whenever the intent carries nlp_eventId, since it is written
     * here outside any try. It is then passed on and filled further.
     */
    public static void trackH5ComponentWithParams(FragmentActivity fragment, String arg1,
                                                  HashMap<String, String> extraParam, Uri uri, Builder params) {
        String arg2 = RocketScreenUtil.isExternalLaunch(fragment);
        String nlpEventId = getNlpEventId(fragment);
        if (!TextUtils.isEmpty(nlpEventId)) {
            extraParam.put("nlp_eventId", nlpEventId);
        }
        trackH5Component(arg1, arg2, extraParam, uri, params);
    }

    /**
     * A non-null extraParam is used as the map itself, not copied, so after the call the caller's
     * map holds every field that was sent.
     */
    public static void trackH5Component(String arg1, String arg2, Map<String, String> extraParam, Uri uri,
                                        Builder params) {
        try {
            final Map<String, String> paramsMap;
            if (extraParam == null) {
                paramsMap = new HashMap<>();
            } else {
                paramsMap = extraParam;
            }
            paramsMap.put("event_id", H5TrackingState.eventId);
            paramsMap.put("component_type", "rocket");

            if (uri != null) {
                paramsMap.put("path", uri.getHost() + uri.getPath());
                paramsMap.put("originalUrl", uri.toString());

                // time and time_interval are sent only with a URI. time_interval is milliseconds
                // since H5TrackingState.startTime: with startTime 1000 and now 1500 it is 500.
                // While startTime is still 0 it equals the current epoch time.
                paramsMap.put("time", String.valueOf(System.currentTimeMillis()));
                paramsMap.put("time_interval", String.valueOf(System.currentTimeMillis() - H5TrackingState.startTime));
            }

            // Builder options and firstLaunch are added only for the page_start stage, and
            // open_gwv there is always false.
            if ("page_start".equals(arg1) && params != null) {
                paramsMap.put("open_gwv", String.valueOf(false));
                paramsMap.put("use_prefetch", String.valueOf(params.usePrefetch));
                paramsMap.put("use_zcache", String.valueOf(params.useZCache));
                paramsMap.put("first_launch", String.valueOf(firstLaunch));
                paramsMap.put("device_level", String.valueOf(params.deviceLevel));
            }

            paramsMap.put("okhttp_request", RocketWebView.isOkHttpRequestEnabled() ? "1" : "0");

            UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("H5_component", 65202, arg1,
                    arg2, null, paramsMap);

            final Map<String, String> tbParams = tbBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
            a_2.n(logTag, tbParams.toString());
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * As in trackH5Component, a given extraParam map is written into directly and ends up holding
     * all sent fields.
     */
    public static void trackPhaComponent(String arg1, String arg2, HashMap<String, String> extraParam,
                                         Uri uri, Builder params) {
        try {
            final HashMap<String, String> paramsMap;
            if (extraParam == null) {
                paramsMap = new HashMap<>();
            } else {
                paramsMap = extraParam;
            }
            paramsMap.put("event_id", PHAManifest.eventId);
            paramsMap.put("time", String.valueOf(System.currentTimeMillis()));
            paramsMap.put("component_type", "rocket");

            if (uri != null) {
                // A non-empty original_url query parameter replaces the container URL, so path and
                // originalUrl describe the wrapped page. For example,
                // ?original_url=https%3A%2F%2Fshop.y%2Fp gives path shop.y/p, because
                // getQueryParameter decodes the value.
                if (!TextUtils.isEmpty(uri.getQueryParameter("original_url"))) {
                    uri = Uri.parse(uri.getQueryParameter("original_url"));
                }
                if (uri != null) {
                    paramsMap.put("path", uri.getHost() + uri.getPath());
                    paramsMap.put("originalUrl", uri.toString());
                }
            }
            if ("page_start".equals(arg1) && params != null) {
                paramsMap.put("open_gwv", String.valueOf(false));
                paramsMap.put("use_prefetch", String.valueOf(params.usePrefetch));
                paramsMap.put("use_zcache", String.valueOf(params.useZCache));
                paramsMap.put("first_launch", String.valueOf(firstLaunch));
                paramsMap.put("device_level", String.valueOf(params.deviceLevel));
            }

            // Unlike the H5 version, time_interval is sent even when no URI is given.
            long curTime = System.currentTimeMillis();
            paramsMap.put("time_interval", String.valueOf(curTime - PhaTrackingState.startTime));
            paramsMap.put("okhttp_request", RocketWebView.isOkHttpRequestEnabled() ? "1" : "0");
            UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("pha_component", 65202, arg1,
                    arg2, null, paramsMap);
            final Map<String, String> tbParams = tbBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
            a_2.n(logTag, tbParams.toString());
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Does nothing for a null view, when there is no config, when the memory_observe match is
     * false, or when the load stage or its memory id is missing.
     */
    public static void trackH5Memory(final RocketWebView webView, final String from, String originalUrl) {
        if (null == webView) {
            return;
        }

        try {
            IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
            boolean memoryObserve = false;
            if (rocketConfig != null) {
                memoryObserve = rocketConfig.matchesUrls(new String[]{"rocket_config", "memory_observe"}, true);
            }
            if (memoryObserve) {
                WebViewLoadStage webViewLoadStage = webView.getLoadStage();
                if (webViewLoadStage == null) {
                    return;
                }
                String memoryId = webViewLoadStage.getMemoryId();
                if (TextUtils.isEmpty(memoryId)) {
                    return;
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("memoryID", memoryId);
                // All values are JVM heap byte counts from Runtime; current_size and
                // current_memory both hold totalMemory.
                data.put("current_size", String.valueOf(Runtime.getRuntime().totalMemory()));
                data.put("free_memory", String.valueOf(Runtime.getRuntime().freeMemory()));
                data.put("max_memory", String.valueOf(Runtime.getRuntime().maxMemory()));
                data.put("current_memory", String.valueOf(Runtime.getRuntime().totalMemory()));

                if (!TextUtils.isEmpty(originalUrl)) {
                    data.put("originalUrl", originalUrl);
                }

                String webViewType = "default";
                // Pre-hot takes priority over pre-render when both flags are set.
                if (webView.isPreHot()) {
                    webViewType = "pre_hot";
                } else if (webView.isPreRender()){
                    webViewType = "pre_render";
                }
                data.put("webView_type", webViewType);
                data.put("web_view_count", String.valueOf(webView.getWebViewCount()));

                UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("H5_memory", 65202,
                        from, null, null, data);

                final Map<String, String> tbParams = tbBuilder.build();
                UTAnalytics.getInstance().getDefaultTracker().send(tbParams);

                // NExp gets a copy with nexp_mem=true added, so data itself is left unchanged.
                HashMap<String, String> nexpData = new HashMap<>(data);
                nexpData.put("nexp_mem", "true");
                NExpManager.getInstance().reportWithTransformer("laz_web_container",  "H5_memory",  nexpData);
                a_2.n(logTag, tbParams.toString());
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    public static void trackContainerUseStatePre(String arg1,
                                                 String arg2, String containerType, String originalUrl, String failReason) {
        try {
            final HashMap<String, String> paramsMap = new HashMap<>();

            // A null originalUrl makes Uri.parse throw, and the catch then drops the whole event.
            Uri uri = Uri.parse(originalUrl);
            if (uri != null) {
                paramsMap.put("container_type", containerType);
                paramsMap.put("path", uri.getHost() + uri.getPath());
                paramsMap.put("originalUrl", uri.toString());

                String wh_pid = uri.getQueryParameter("wh_pid");
                // A missing wh_pid is sent as unknown, so the key is present whenever a URI was
                // parsed.
                if (TextUtils.isEmpty(wh_pid)) {
                    wh_pid = "unknown";
                }
                paramsMap.put("wh_pid", wh_pid);
            }

            if (!TextUtils.isEmpty(failReason)) {
                paramsMap.put("fail_reason", failReason);
            }
            paramsMap.put("component_type", "rocket");

            UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("container_use_state_pre",
                    19999, arg1, arg2, null, paramsMap);

            final Map<String, String> tbParams = tbBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
            a_2.n(logTag, tbParams.toString());
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Per-load options that are read only for page_start events. deviceLevel stays -1 unless the
     * caller sets it.
     */
    public static class Builder {
        public boolean usePrefetch = false;
        public boolean useZCache = false;
        public int deviceLevel = -1;
    }
}
