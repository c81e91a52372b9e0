/*
 * Shared helpers for search tracking: they build dotted spm strings, fill parameter maps with
 * public fields, rainbow bucket ids and datasource state, and send them to the default UT tracker.
 * A caller builds a map, enriches it with putPublicParams or fillTrackParams, then passes it to
 * sendHit, sendHitWithEventId, sendClickWithSpm or sendCustomHit. updateNextPage and
 * setNextPageSpm set properties that the tracker attaches to the next page view. The page type
 * helpers derive page names and spm segments from an LasModelAdapter.
 */
package com.zalnotra.android.search.track;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchContext;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.utils.SearchLogger;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.search.rainbow.Rainbow;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TrackUtil {
    /**
     * Bucket ids "101,202" are stored as "101-202"; a null or empty cache value stores "" so the
     * key is always present.
     */
    static void addRainbowParams(Map<String, String> params) {
        String s = Rainbow.getBucketIdsFromCache();
        if (TextUtils.isEmpty(s)) {
            s = "";
        } else {
            s = s.replace(",", "-");
        }
        params.put("rainbow", s != null ? s : "");
    }

    /**
     * Every custom hit in this document funnels through here: pageID, eventId, bizString and args
     * go into UTOriginalCustomHitBuilder with two empty string arguments and are sent by the
     * default tracker.
     */
    public static void sendCustomHit(int eventId, String pageID, String bizString, Map args) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageID,
                eventId, bizString, "", "", args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @NonNull
    private static HashMap buildTrackParams(String originalUrl, String from, String params) {
        HashMap map = k_2.c("originalUrl",
                originalUrl, "from", from);
        map.put("params", params);

        try {
            originalUrl = URLDecoder.decode(originalUrl, "UTF-8");
        } catch (Throwable e) {
            SearchLogger.error("TrackUtil", "getLpId, decode url error: " + originalUrl);
        }

        map.put("nlp_eventId", com.taobao.android.searchbaseframe.util.d_2.c(originalUrl, "lpid"));
        return map;
    }

    /**
     * Joins the parts with dots, so ("a2a4p", "search", "history", "3") gives
     * "a2a4p.search.history.3". A dot is added only once the builder holds text, so leading empty
     * parts add no dot; ("", "b") gives "b". Zero parts give "", and a null part is appended as
     * "null".
     */
    public static String joinSpm(String... parts) {
        if (parts.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        int i = 0;
        for (int length = parts.length; i < length; ++i) {
            String part = parts[i];
            if (stringBuilder.length() > 0) {
                stringBuilder.append(".");
            }

            stringBuilder.append(part);
        }

        return stringBuilder.toString();
    }

    public static void trackCtButton(String subType, String... spmParts) {
        com.taobao.statistic.a_2.a("page_searchList", CT.Button, subType, spmParts);
    }

    /**
     * Sends a 19999 custom hit named nlp_component_show with originalUrl, from, params and
     * nlp_eventId; the map is logged only when SearchLogger.DEBUG is set.
     */
    public static void trackNlpComponentShow(String pageName, String originalUrl, String from, String params) {
        HashMap map = buildTrackParams(originalUrl, from, params);
        if (SearchLogger.DEBUG) {
            SearchLogger.debug("TrackUtil", "trackOnCreateEvent, page: " + pageName + ", arg1: " + "nlp_component_show" + ", args: " + map);
        }

        TrackUtil.sendCustomHit(19999, pageName, "nlp_component_show", map);
    }

    public static void trackOlpFinish(String pageName, String originalUrl, String from, String params, boolean isEmptyResult) {
        HashMap map = buildTrackParams(originalUrl, from, params);
        // Stored as "true" or "false".
        map.put("isEmpty", String.valueOf(isEmptyResult));
        if (SearchLogger.DEBUG) {
            SearchLogger.debug("TrackUtil", "trackOnDestroyEvent, page: " + pageName + ", arg1: " + "olp_finish" + ", args: " + map);
        }

        TrackUtil.sendCustomHit(19999, pageName, "olp_finish", map);
    }

    /**
     * Writes src and search_scenario into the search context, then adds or replaces the "src" key
     * inside the adapter's bizParams JSON when that string is non-empty and parses.
     */
    public static void setSourceAndScenario(LasModelAdapter modelAdapter, String source, String searchScenario) {
        LasSearchContext searchContext = modelAdapter.getSearchContext();
        searchContext.setParam("src", source);
        searchContext.setParam("search_scenario", searchScenario);
        String bizParams = modelAdapter.getBizParams();
        if (!TextUtils.isEmpty(bizParams)) {
            try {
                JSONObject bizParamsJsonObject = JSON.parseObject(bizParams);
                bizParamsJsonObject.put("src", source);
                modelAdapter.setBizParams(bizParamsJsonObject.toJSONString());
            } catch (Exception e) {
                // bizParams that cannot be parsed are left unchanged
            }
        }

    }

    /**
     * Returns "wtf" for a null adapter, otherwise "store_keyword", "SearchListCategory" or
     * "searchList" by search kind. getScopeDatasource() is called on every non-null path, so it
     * must return non-null.
     */
    @NonNull
    public static String getPageType2(@Nullable LasModelAdapter modelAdapter) {
        if (modelAdapter == null) {
            return "wtf";
        } else {
            String pagetType = "";
            if (modelAdapter.isStoreSearch()) {
                pagetType = "store_keyword";
            } else if (modelAdapter.isCategorySearch()) {
                pagetType = "SearchListCategory";
            } else {
                pagetType = "searchList";
            }

            LasSearchResult lasSearchResult = modelAdapter.getScopeDatasource().getTotalSearchResult();
            if (lasSearchResult == null) {
                return pagetType;
            } else {
                if (TextUtils.isEmpty(pagetType)) {
                    pagetType = modelAdapter.getScopeDatasource().getTotalSearchResult().getPageType();
                }

                if ("seller".equalsIgnoreCase(pagetType)) {
                    pagetType = "searchlist";
                }

                return pagetType;
            }
        }
    }

    public static String getLowerPageType(@Nullable LasModelAdapter modelAdapter) {
        // Locale.ENGLISH keeps the lowercasing independent of the device locale;
        // "SearchListCategory" becomes "searchlistcategory".
        return getPageType2(modelAdapter).toLowerCase(Locale.ENGLISH);
    }

    public static void setNextPageSpm(@Nullable JSONObject jsonObject) {
        // Copies the JSON's "spm" to the next page's "spm-url"; a null object or empty spm changes
        // nothing, and no rainbow ids are added.
        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("spm"))) {
            HashMap trackingParams = k_2.b("spm-url", jsonObject.getString("spm"));
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(trackingParams);
        }

    }

    static void sendHit(UTHitBuilders.UTControlHitBuilder builder, @Nullable Map setProperties) {
        // The rainbow ids are written into the caller's map, so the caller sees them afterwards.
        addRainbowParams(setProperties);
        builder.setProperties(setProperties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    static UTHitBuilders.UTControlHitBuilder newPageButtonBuilder(String pageName, String buttonName) {
        return new UTHitBuilders.UTControlHitBuilder(pageName, android.taobao.windvane.embed.a_2.a("button-", buttonName));
    }

    static UTHitBuilders.UTControlHitBuilder newButtonHitBuilder(String pageName, String buttonName) {
        return new UTHitBuilders.UTControlHitBuilder(pageName, android.taobao.windvane.embed.a_2.a("button-", buttonName));
    }

    static void sendClickWithSpm(HashMap params, String event, String spm) {
        // The same map, including spm-url, is first sent as a 2101 custom hit on page_search and
        // then, with rainbow ids added, set as next-page properties.
        params.put("spm-url", spm);
        TrackUtil.sendCustomHit(2101, "page_search", event, params);
        TrackUtil.updateNextPage(params);
    }


    static void sendHitWithEventId(UTHitBuilders.UTControlHitBuilder builder, @Nullable Map setProperties) {
        addRainbowParams(setProperties);
        builder.setProperties(setProperties);
        // Marks the control hit with event id 2201.
        builder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    /** The page name of the tracking (see getPageKey). */
    public static String getPageName(@Nullable LasModelAdapter modelAdapter) {
        return getPageKey(modelAdapter);
    }

    /** The spm-b segment: the page type in lower case. */
    public static String getSpmB(@Nullable LasModelAdapter modelAdapter) {
        return getLowerPageType(modelAdapter);
    }

    public static void commitCustomEvent(int eventId, String pageID, String bizString, Map args) {
        sendCustomHit(eventId, pageID, bizString, args);
    }

    /** Records that something happened on the result page (a custom hit of event id 19999). */
    public static void recordEvent(String name) {
        sendCustomHit(19999, "page_searchList", name, new java.util.HashMap<String, String>());
    }

    public static String getPageKey(@Nullable LasModelAdapter modelAdapter) {
        return android.taobao.windvane.embed.a_2.a("page_", getPageType2(modelAdapter));
    }

    /**
     * 添加与页面打点一致的参数
     *
     * @param sapModule
     * @param filterKeywords 筛选关键词
     * @param param      属性
     */
    public static void putPublicParams(LasSapModule sapModule, String filterKeywords, Map<String, String> param) {
        // An empty keyword adds no "query" key.
        if (!TextUtils.isEmpty(filterKeywords)) {
            param.put("query", filterKeywords);
        }

        // Only with a module are the static biz params parsed; they must be JSON, and a parse
        // failure is logged, keeping any keys already added.
        if (sapModule != null) {
            String bizParams = LasSapModule.getBizParams();
            if (!TextUtils.isEmpty(bizParams)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(bizParams);
                    // A null parse result ends the method with only "query" set.
                    if (jsonObject == null) {
                        return;
                    }

                    String carryWord = jsonObject.getString("url_key");
                    if (!TextUtils.isEmpty(carryWord)) {
                        // The url_key value is logged as "store_id" in store search and as
                        // "url_key" otherwise.
                        if (sapModule.isStoreSearch()) { //为搜索店铺的类型
                            param.put("store_id", carryWord);
                        } else {
                            param.put("url_key", carryWord);
                        }
                    }

                    String src = jsonObject.getString("src");
                    // Put even when the JSON has no "src", in which case the value is null.
                    param.put("src", src);
                } catch (Exception e) {
                    Logger.e("TrackUtil", com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("getPublicKey error ", e));
                }
            }
        }
    }



    static String buildSpm(@Nullable LasModelAdapter modelAdapter, @NonNull String arg1, @NonNull String arg2) {
        return android.taobao.windvane.extra.jsbridge.a_2.c(com.ali.ha.fulltrace.a_2.a("a2a4p.").append(getLowerPageType(modelAdapter)).toString(), ".", arg1, ".", arg2);
    }

    /**
     * A null module counts as normal search and gives "search".
     */
    static String getSpmModule(LasSapModule sapModule) {
        return sapModule != null && sapModule.isStoreSearch() ? "store_keyword" : "search";
    }

    /**
     * modelAdapter must not be null because its current datasource is read first. Every branch
     * sends a 2101 hit on the page key and then updates the next page with the same map.
     */
    static void sendSearchListClick(LasModelAdapter modelAdapter, String bizKey, String spm, Map param) {
        TrackUtil.fillTrackParams(modelAdapter.getCurrentDatasource(), param);
        param.put("spm-url", spm);
        String page;
        String eventString;
        if ("search_bar_clk".equals(bizKey)) {
            // The search bar click gets the fixed spm "a2a4p.searchList.searchbox.0" and a fixed
            // event name.
            param.put("spm", joinSpm("a2a4p", "searchList", "searchbox.0"));
            page = TrackUtil.getPageKey(modelAdapter);
            eventString = "/search-component.searchList.searchbox";
            TrackUtil.sendCustomHit(2101, page, eventString, param);
        } else {
            page = TrackUtil.getPageKey(modelAdapter);
            eventString = android.taobao.windvane.embed.a_2.a("page_searchList_", bizKey);
            TrackUtil.sendCustomHit(2101, page, eventString, param);
        }
        TrackUtil.updateNextPage(param);
    }

    public static void putAllParams(LasDatasource lasDatasource, JSONObject map) {
        // Round-trips the JSON through a string into a Map, fills it, then merges it back, so
        // filled keys overwrite the same keys in the JSONObject.
        Map<String, String> jsonMap = JSON.parseObject(map.toJSONString(), Map.class);
        TrackUtil.fillTrackParams(lasDatasource, jsonMap);
        map.putAll(jsonMap);
    }

    public static void fillTrackParams(LasDatasource lasDatasource, Map<String, String> logEvent) {
        // A null datasource leaves the map unchanged; otherwise the current search param map is
        // read.
        if (lasDatasource != null) {
            SearchParamImpl lasParam = lasDatasource.getCurrentParam();
            Map params = lasParam.getParams();
            // A query already set, for example by putPublicParams, is kept.
            if (!logEvent.containsKey("query")) {
                logEvent.put("query", lasDatasource.getKeyword());
            }

            String storeId;
            if (params.containsKey("url_key")) {
                // String concatenation turns a null value into "null". The value goes under
                // "store_id" when a shopId param exists, otherwise under "url_key".
                storeId = "" + params.get("url_key");
                if (params.containsKey("shopId")) {
                    logEvent.put("store_id", storeId);
                } else {
                    logEvent.put("url_key", storeId);
                }
            }

            if (params.containsKey("src")) {
                storeId = "" + params.get("src");
                logEvent.put("src", storeId);
            }

            if (params.containsKey("from")) {
                storeId = "" + params.get("from");
                String source;
                // A search from history logs the datasource keyword as "history".
                if ("search_history".equals(storeId)) {
                    source = lasDatasource.getKeyword();
                    logEvent.put("history", source);
                } else if ("suggest_normal".equals(storeId) && params.containsKey("sugg")) {
                    source = "" + params.get("sugg");
                    String[] parts;
                    if (!TextUtils.isEmpty(source) && !"null".equals(source)) {
                        String keyword = lasDatasource.getKeyword();
                        logEvent.put("recommend", keyword);
                        // Only the text before the first "_" is kept as triggerquery: "sho_2_x"
                        // gives "sho".
                        parts = source.split("_");
                        logEvent.put("triggerquery", parts[0]);
                    }
                }
            }

            // The url_key is also logged as category_id, and a non-empty navTitle as
            // category_name.
            if (params.containsKey("url_key")) {
                storeId = "" + params.get("url_key");
                if (!TextUtils.isEmpty(storeId)) {
                    logEvent.put("category_id", storeId);
                    if (params.containsKey("url_key")) {
                        storeId = "" + params.get("navTitle");
                        if (!TextUtils.isEmpty(storeId)) {
                            logEvent.put("category_name", storeId);
                        }
                    }
                }
            }

            if (params.containsKey("search_scenario")) {
                storeId = "" + params.get("search_scenario");
                if (!TextUtils.isEmpty(storeId)) {
                    logEvent.put("search_scenario", storeId);
                }
            }
        }
    }

    public static void updateNextPage(Map<String, String> params) {
        // The rainbow ids are added to the caller's map before it is handed to
        // updateNextPageProperties.
        addRainbowParams(params);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }
}
