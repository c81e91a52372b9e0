/*
 * Static helpers that send search monitoring data to AppMonitor under the module LazSearch, either
 * as alarms (success or failure with a JSON argument string) or as stats (dimension and measure
 * sets). Most public commit methods build a small argument map and funnel into commitResult, which
 * adds region and language through buildParams, while the stat methods fill dimensions named as in
 * registerMeasures. Page timing needs markStart, or trackPageEnter, before commitActivePageHistory
 * or commitActivePageActivity, since those subtract the stored start time.
 */
package com.zalnotra.android.search.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ali.ha.fulltrace.d_2;
import com.zalnotra.android.search.SearchConfig;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;

/**
 * <p>
 * Monitor 数据监控上报工具
 * </p><p>
 * Note: Param region and lang is need in every monitor report, <br/>
 * and parameter rainbow is need in consolidate statistics data report. <br/>
 * </p>
 */
public final class SrpTrackUtils {

    /**
     * Boxed start time, null until markStart runs; the two commitActivePage methods unbox it, so
     * calling them first throws NullPointerException.
     */
    private static Long startTime;

    /**
     * Mtop 请求成功
     *
     * @param alias Mtop API/alias
     */
    public static void commitMtopSuccess(String alias) {
        // Success passes a null code and message, which commitResult only uses for failures.
        commitMtopRequest(alias, null, null, true);
    }

    /**
     * Mtop 请求失败
     *
     * @param alias     Mtop API/alias
     * @param errorCode mtop error code
     * @param errorMsg  mtop error msg
     */
    public static void commitMtopFailure(String alias, String errorCode, String errorMsg) {
        commitMtopRequest(alias, errorCode, errorMsg, false);
    }

    /**
     * SRP 搜索请求成功
     *
     * @param eventId 事件 ID
     * @param from    渠道标识
     * @param query   搜索关键词
     * @param url_key url_key 参数
     * @param tab     搜索结果页面 tab 名
     */
    public static void commitSearchSuccess(String eventId, String from, String query, String url_key, String tab) {
        commitSearchRequest(eventId, from, query, url_key, tab, true, null, null);
    }

    /**
     * FS search hit commit
     */
    public static void commitFsSearchHit(String from, String query, String url_key, String tab) {
        // Hit and empty (below) share the alarm point FsGSearchEmpty: a hit counts as its success
        // and an empty result as its failure with code 10001 and message EMPTY_RES.
        commitSearchRequest("FsGSearchEmpty", from, query, url_key, tab, true, null, null);
    }

    /**
     * SRP搜索请求失败
     *
     * @param errorCode    错误码
     * @param errorMsg     错误信息
     */
    public static void commitSearchFailure(String eventId, String from, String query, String url_key, String tab,
                                           String errorCode, String errorMsg) {
        commitSearchRequest(eventId, from, query, url_key, tab, false, errorCode, errorMsg);
    }

    /**
     * SRP请求成功但是返回数据为空
     */
    public static void commitEmptySearch(String from, String query, String url_key, String tab) {
        commitSearchRequest("FsGSearchEmpty", from, query, url_key, tab, false, "10001", "EMPTY_RES");
    }

    /**
     * 结果状态上报
     */
    public static void commitResult(String eventName, String errCode, String errMsg, HashMap arg, boolean success) {
        // The map, even a null one, becomes a JSON string that always carries region and lang.
        String args = buildParams(arg);
        d_2.a.l().b("LasMonitor", "%s<%b>: %s; %s; arg:%s",
                eventName, success, errCode, errMsg, args);

        // eventName is the alarm point; errCode and errMsg reach AppMonitor only through
        // commitFail, so success calls may pass anything there.
        if (success) {
            AppMonitor.Alarm.commitSuccess("LazSearch", eventName, args);
        } else {
            AppMonitor.Alarm.commitFail("LazSearch", eventName, args, errCode, errMsg);
        }
    }

    /**
     * 异常上报
     */
    public static void commitException(String exClass, String method, String errMsg) {
        // Exception report as a stat with value 0.0: class, method and message are dimensions next
        // to region and lang, under the point named exception.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("region", SearchConfig.getAppKey());
        dimensionValueSet.setValue(DIMENSION_NAME_LANG, SearchConfig.getLanguageTag());

        dimensionValueSet.setValue("class", exClass);
        dimensionValueSet.setValue("method", method);
        dimensionValueSet.setValue("message", errMsg);

        AppMonitor.Stat.commit("LazSearch", "exception", dimensionValueSet, 0.0);
    }

    /**
     * Reports milliseconds since markStart as the load time of page SearchActivePageHistory with
     * event id 1101; Math.abs turns a negative difference positive.
     */
    public static void commitActivePageHistory() {
        commitActivityPerform(EVENT_ID, Math.abs(System.currentTimeMillis() - startTime), "SearchActivePageHistory");
    }

    public static void commitActivePageActivity() {
        // Same measure, reported with page name SearchActivePageActivity.
        commitActivityPerform(EVENT_ID, Math.abs(System.currentTimeMillis() - startTime), "SearchActivePageActivity");
    }

    public static void markStart() {
        // Overwrites any earlier start, so each call restarts the timing for both page reports.
        startTime = System.currentTimeMillis();
    }


    private static void commitMtopRequest(String alias, String errCode, String errMsg, boolean success) {
        HashMap<String, String> arg = new HashMap<>();
        arg.put("api", alias);
        // Index and length are fixed at -1 for every MTOP report; only the api value varies
        // between reports under point MtopRequest.
        arg.put(PARAM_ARG_INDEX, "-1");

        long length = -1;
        arg.put(PARAM_ARG_LENGTH, String.valueOf(length));

        commitResult("MtopRequest", errCode, errMsg, arg, success);
    }

    private static void commitSearchRequest(String eventId, String from, String query, String url_key, String tab,
                                            boolean success, String errorCode, String errorMsg) {
        // The four query fields from, q, url_key and tab become the alarm arguments under the
        // given eventId.
        HashMap<String, String> arg = new HashMap<>(3);
        arg.put("from", from);
        arg.put("q", query);

        arg.put("url_key", url_key);
        arg.put("tab", tab);
        commitResult(eventId, errorCode, errorMsg, arg, success);
    }

    private static String buildParams(HashMap map) {
        // Region and lang are put after the caller's entries, so they replace any same-named keys;
        // {q=shoes} becomes {"q":"shoes","region":<app key>,"lang":<language tag>}, and a null map
        // gives only region and lang.
        JSONObject json = new JSONObject();
        if (map != null) {
            json.putAll(map);
        }
        json.put("region", SearchConfig.getAppKey());
        json.put(DIMENSION_NAME_LANG, SearchConfig.getLanguageTag());
        return json.toJSONString();
    }


    public static void commitActivityPerform(int activityEvent, long loadTime, String pageName) {
        // Stat for point ActivityPerform: dimensions region, lang, activity_name, rainbow and
        // event_id (as text, so 1101 becomes "1101") and one measure load_time, matching names
        // registered in registerMeasures.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("region", SearchConfig.getAppKey());
        dimensionValueSet.setValue(DIMENSION_NAME_LANG, SearchConfig.getLanguageTag());

        dimensionValueSet.setValue("activity_name", pageName);
        dimensionValueSet.setValue(DIMENSION_NAME_RAINBOW, getRainbowBuckets());
        dimensionValueSet.setValue("event_id", String.valueOf(activityEvent));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("load_time", loadTime);

        AppMonitor.Stat.commit("LazSearch", "ActivityPerform", dimensionValueSet, measureValueSet);

        d_2.a.l().b("LasMonitor", "%s: <%s:%s> <%s:%s> <%s:%s> <%s:%d> <%s:%d>",
                "ActivityPerform",
                "region", SearchConfig.getAppKey(),
                DIMENSION_NAME_LANG, SearchConfig.getLanguageTag(),
                "activity_name", pageName,
                "event_id", activityEvent,
                "load_time", loadTime);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LazMonitor", "activityName: " + pageName + " --loadTime: " + loadTime + " --EVENT_ID: " + "event_id");
    }

    public static void commitOneSearch(boolean isTimeMonitor,
                                       String url,
                                       long allTime,
                                       boolean isSuccess,
                                       int errCode,
                                       String errMsg) {

        // The timing stat OneSearchTime is sent only when isTimeMonitor is true; the
        // OneSearchRender alarm below is sent in every case.
        if(isTimeMonitor) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("region", SearchConfig.getAppKey());
            dimensionValueSet.setValue(DIMENSION_NAME_LANG, SearchConfig.getLanguageTag());
            dimensionValueSet.setValue("url", url);

            dimensionValueSet.setValue(DIMENSION_NAME_RAINBOW, getRainbowBuckets());

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("time_all", allTime);

            AppMonitor.Stat.commit("LazSearch", "OneSearchTime", dimensionValueSet, measureValueSet);
        }

        // Alarm args carry url and the rainbow buckets, then region and lang from buildParams;
        // errCode is turned to text for commitFail.
        HashMap<String, String> arg = new HashMap<>();
        arg.put("url",url);
        arg.put(DIMENSION_NAME_RAINBOW, getRainbowBuckets());
        String args = buildParams(arg);

        if (isSuccess) {
            AppMonitor.Alarm.commitSuccess("LazSearch", "OneSearchRender", args);
        } else {
            AppMonitor.Alarm.commitFail("LazSearch", "OneSearchRender", args, String.valueOf(errCode), errMsg);
        }

    }

    public static void commitFilterRequest(boolean succ, ResultError error) {
        // No query arguments, only region and lang; on failure error must be non-null, since its
        // code and message are read without a check.
        String args = buildParams(null);
        if (succ) {
            AppMonitor.Alarm.commitSuccess("LazSearch", "filter_request", args);
        } else {
            AppMonitor.Alarm.commitFail("LazSearch", "filter_request", args, String.valueOf(error.getErrorCode()), error.getErrorMsg());
        }
    }

    // The names other callers use for the reports above.

    public static void init() {
        registerMeasures();
    }

    /** The search page opened: starts the page timing. */
    public static void trackPageEnter() {
        markStart();
    }

    /** The history shows: page timing of the history. */
    public static void onHistoryExposed() {
        commitActivePageHistory();
    }

    /** The discovery modules show: page timing of the page. */
    public static void trackDiscoveryResult() {
        commitActivePageActivity();
    }

    public static void reportError(String exClass, String method, String errMsg) {
        commitException(exClass, method, errMsg);
    }

    public static void trackFilterResult(boolean succ, ResultError error) {
        commitFilterRequest(succ, error);
    }

    public static void trackSearchRequest(String eventName, String errCode, String errMsg, HashMap arg, boolean success) {
        commitResult(eventName, errCode, errMsg, arg, success);
    }

    /** Result of the category page's request. */
    public static void trackRequestResult(boolean succ, ResultError error) {
        // Alarm point CategoryRequest with no extra arguments; a null error sends a null code and
        // message, as on success.
        commitResult("CategoryRequest", error != null ? String.valueOf(error.getErrorCode()) : null,
                error != null ? error.getErrorMsg() : null, null, succ);
    }

    public static void trackCategoryRequest(boolean succ, ResultError error) {
        trackRequestResult(succ, error);
    }

    public static String getRainbowBuckets() {
        // Bucket ids come from Rainbow's cache; commas turn into hyphens, so "12,34" becomes
        // "12-34", and null or empty gives an empty string.
        String str = Rainbow.getBucketIdsFromCache();
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str.replace(",", "-");
        }
    }


    private static final String DIMENSION_NAME_LANG = "lang";
    private static final String PARAM_ARG_LENGTH = "length";
    private static final String PARAM_ARG_INDEX = "index";
    /**
     * Event id sent with both active page reports.
     */
    private static final int EVENT_ID = 1101;

    /**
     * Registers the stat points GSearchTime, ActivityPerform, OneSearchTime and TppTime with their
     * measure and dimension names; init does nothing else.
     */
    public static void registerMeasures() {
        // GSearchTime: six measures for the timing and network speed of a search, split by region,
        // lang, is_first, rainbow and optimize_switch.
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("time_all");
        measureSet.addMeasure("time_mtop");
        measureSet.addMeasure("time_parse");
        measureSet.addMeasure("time_template");
        measureSet.addMeasure("time_template_num");
        measureSet.addMeasure("net_speed");

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("region");
        dimensionSet.addDimension(DIMENSION_NAME_LANG);
        dimensionSet.addDimension("is_first");
        dimensionSet.addDimension(DIMENSION_NAME_RAINBOW);
        dimensionSet.addDimension(DIMENSION_NAME_OPTIMIZE_SWITCH);
        AppMonitor.register("LazSearch", "GSearchTime", measureSet, dimensionSet);

        // ActivityPerform: one measure load_time, with the page name and event id among its
        // dimensions.
        MeasureSet measureSet2 = MeasureSet.create();
        measureSet2.addMeasure("load_time");
        DimensionSet dimensionSet2 = DimensionSet.create();
        dimensionSet2.addDimension("region");
        dimensionSet2.addDimension(DIMENSION_NAME_LANG);
        dimensionSet2.addDimension("activity_name");
        dimensionSet2.addDimension(DIMENSION_NAME_RAINBOW);
        dimensionSet2.addDimension(DIMENSION_NAME_OPTIMIZE_SWITCH);
        dimensionSet2.addDimension("event_id");
        AppMonitor.register("LazSearch", "ActivityPerform", measureSet2, dimensionSet2);

        // OneSearchTime: total time only, split by url besides region, lang and rainbow.
        MeasureSet measureSet3 = MeasureSet.create();
        measureSet3.addMeasure("time_all");

        DimensionSet dimensionSet3 = DimensionSet.create();
        dimensionSet3.addDimension("region");
        dimensionSet3.addDimension(DIMENSION_NAME_LANG);
        dimensionSet3.addDimension("url");
        dimensionSet3.addDimension(DIMENSION_NAME_RAINBOW);

        AppMonitor.register("LazSearch", "OneSearchTime", measureSet3, dimensionSet3);

        // TppTime repeats the GSearchTime layout and adds a tpp_id dimension, which
        // TppTrackReporter.commitTppTime fills.
        MeasureSet measureSet4 = MeasureSet.create();
        measureSet4.addMeasure("time_all");
        measureSet4.addMeasure("time_mtop");
        measureSet4.addMeasure("time_parse");
        measureSet4.addMeasure("time_template");
        measureSet4.addMeasure("time_template_num");
        measureSet4.addMeasure("net_speed");

        DimensionSet dimensionSet4 = DimensionSet.create();
        dimensionSet4.addDimension("region");
        dimensionSet4.addDimension(DIMENSION_NAME_LANG);
        dimensionSet4.addDimension("is_first");
        dimensionSet4.addDimension(DIMENSION_NAME_RAINBOW);
        dimensionSet4.addDimension(DIMENSION_NAME_OPTIMIZE_SWITCH);
        dimensionSet4.addDimension("tpp_id");
        AppMonitor.register("LazSearch", "TppTime", measureSet4, dimensionSet4);
    }

    private static final String DIMENSION_NAME_RAINBOW = "rainbow";
    private static final String DIMENSION_NAME_OPTIMIZE_SWITCH = "optimize_switch";

}
