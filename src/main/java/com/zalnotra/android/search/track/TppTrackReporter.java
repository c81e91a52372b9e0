/*
 * Turns tracking events into LazSearch monitor reports. The onEvent overloads, one per event type,
 * map each event's fields onto SrpTrackUtils calls or build a stat themselves, and run on every
 * call; the static TPP methods first check ConfigCenter.isMonitorEnabled() and send nothing when
 * it is false. Search results are judged by failure flag, cell count and OneSearch content, TPP
 * results by an emptiness test chosen from the TPP id.
 */
package com.zalnotra.android.search.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ali.ha.fulltrace.d_2;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.sap.datasource.DiscoveryResult;
import com.zalnotra.android.search.sap.suggestion.event.SuggestionEvent;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.track.MtopRequestTrackEvent;
import com.taobao.android.searchbaseframe.track.SearchResultTrackEvent;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import java.util.HashMap;
import java.util.List;

import network.NetSpeedMonitor;

/**
 * 埋点事件订阅者
 */
public final class TppTrackReporter {

    /**
     * Success means at least one suggestion bean; the fixed code 10001 and empty message matter
     * only on failure, and the empty map leaves just region and lang as arguments.
     */
    public void onEvent(final SuggestionEvent.SuggestUpdated suggestionUpdated) {
        List<TypedBean> data = suggestionUpdated.data;
        boolean success = data != null && data.size() > 0;

        SrpTrackUtils.commitResult("SapSuggestResult", "10001", "", new HashMap<String, String>(1), success);
    }

    public void onEvent(final SearchResultTrackEvent event) {
        // Events missing a datasource or result are dropped without any report.
        if (event == null || event.datasource == null || event.result == null) {
            return;
        }


        String config;

        // The subclass alone picks the path: first screen events go to the hit and empty reports,
        // all others to the GSearchRequest success and failure reports.
        if (event instanceof FsSearchResultTrackEvent) {
            config = "FsGSearchRequest";
        } else {
            config = "GSearchRequest";
        }

        // Channel falls back from param from to param m; if both are empty it becomes "brand" when
        // param brand is non-empty, and the brand param's own empty or null value otherwise.
        String from = event.datasource.getParamStr("from");
        if (TextUtils.isEmpty(from)) {
            from = event.datasource.getParamStr("m");
            if (TextUtils.isEmpty(from)) {
                from = "brand";
                String brand = event.datasource.getParamStr("brand");
                if (TextUtils.isEmpty(brand)) {
                    from = brand;
                }
            }
        }

        String url_key = event.datasource.getCurrentParam().getParamValue("url_key");
        String query = event.datasource.getKeyword();
        String tab = event.datasource.getTab();
        // An empty tab is reported as All.
        if (TextUtils.isEmpty(tab)) {
            tab = "All";
        }

        // First screen results are reported only when the request succeeded, so a failed first
        // screen request sends no alarm; the cast requires the result to be a LasSearchResult.
        if ("FsGSearchRequest".equals(config)) {
            if (!event.result.isFailed()) {
                boolean hasSug = ((LasSearchResult) event.result).getCellsCount() > 0;
                if (hasSug) {
                    SrpTrackUtils.commitFsSearchHit(from, query, url_key, tab);
                } else {
                    SrpTrackUtils.commitEmptySearch(from, query, url_key, tab);
                }
            }
        } else {
            if (event.result.isFailed()) {
                // Code and message stay null when the failed result carries no error object.
                String error_code = null;
                String error_msg = null;
                if (event.result.getError() != null) {
                    error_code = String.valueOf(event.result.getError().getErrorCode());
                    error_msg = event.result.getError().getErrorMsg();
                }
                SrpTrackUtils.commitSearchFailure(config, from, query, url_key, tab, error_code, error_msg);
            } else {
                // A OneSearch bean with no url_key is reported as success under url_key
                // onesearch_dome, and the method returns before the cell check.
                boolean hasReoin = ((LasSearchResult) event.result).getOnesearchBean() != null;
                boolean hasSug = ((LasSearchResult) event.result).getCellsCount() > 0;
                if (hasReoin && TextUtils.isEmpty(url_key)) {
                    url_key = "onesearch_dome";

                    SrpTrackUtils.commitSearchSuccess(config, from, query, url_key, tab);
                    return;
                }
                // Otherwise success needs cells or a OneSearch bean; with neither, the request
                // counts as a failure with 10001 and EMPTY_RES.
                if (hasSug || hasReoin) {
                    SrpTrackUtils.commitSearchSuccess(config, from, query, url_key, tab);
                } else {
                    SrpTrackUtils.commitSearchFailure(config, from, query, url_key, tab, "10001", "EMPTY_RES");
                }
            }
        }
    }

    /**
     * Builds the GSearchTime stat directly: dimensions region, lang, is_first (as "true" or
     * "false") and rainbow, with measures copied from the event plus the current speed from
     * NetSpeedMonitor.
     */
    public void onEvent(SearchTimeTrackEvent event) {
        long allTime = event.allTime;
        long mtopTime = event.mtopTime;
        long parseTime = event.parseTime;
        long templateTime = event.templateTime;
        int templateNum = event.downloadNum;

        boolean isFirstSearch = event.isFirstSearch;

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("region", SearchConfig.getAppKey());
        dimensionValueSet.setValue("lang", SearchConfig.getLanguageTag());
        dimensionValueSet.setValue("is_first", String.valueOf(isFirstSearch));
        dimensionValueSet.setValue("rainbow", SrpTrackUtils.getRainbowBuckets());

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("time_all", allTime);
        measureValueSet.setValue("time_mtop", mtopTime);
        measureValueSet.setValue("time_parse", parseTime);
        measureValueSet.setValue("time_template", templateTime);
        measureValueSet.setValue("time_template_num", templateNum);
        measureValueSet.setValue("net_speed", NetSpeedMonitor.getInstance().getNetSpeed());

        AppMonitor.Stat.commit("LazSearch", "GSearchTime", dimensionValueSet, measureValueSet);

        d_2.a.l().b("LasMonitor",
                "%s: <%s:%d> <%s:%d> <%s:%d> <%s:%d> <%s:%d>",
                "GSearchTime",
                "time_all", allTime,
                "time_mtop", mtopTime,
                "time_parse", parseTime,
                "time_template", templateTime,
                "time_template_num", templateNum);
    }

    /**
     * Forwards the page name, event id and load time to commitActivityPerform.
     */
    public void onEvent(ActivityTrackEvent event) {
        String pageName = event.pageName;
        SrpTrackUtils.commitActivityPerform(event.event, event.time, pageName);
    }


    /**
     * Passes every field through to commitOneSearch, which decides on the time stat by
     * isTimeMonitor.
     */
    public void onEvent(OneSearchTrackEvent oneSearchTrackEvent) {
        SrpTrackUtils.commitOneSearch(oneSearchTrackEvent.isTimeMonitor,
                oneSearchTrackEvent.url,
                oneSearchTrackEvent.allTime,
                oneSearchTrackEvent.isSuccess,
                oneSearchTrackEvent.errorCode,
                oneSearchTrackEvent.errorMsg);
    }

    /**
     * The reported api is api and alias joined by a slash, so api search.list and alias srp give
     * search.list/srp.
     */
    public void onEvent(MtopRequestTrackEvent event) {
        if (event.succ) {
            SrpTrackUtils.commitMtopSuccess(event.api + "/" + event.alias);
        } else {
            SrpTrackUtils.commitMtopFailure(event.api + "/" + event.alias, event.errorCode, event.errorMsg);
        }
    }

    /** Same as commitTppResult. */
    public static void reportResult(TppResultTrackEvent event) {
        commitTppResult(event);
    }

    /** Same as commitTppTime. */
    public static void reportTime(TppTimeTrackEvent event) {
        commitTppTime(event);
    }

    /**
     * Every outcome is sent under alarm point TppSuccess; success or failure is told by the alarm
     * kind, with tpp_id as the only argument besides region, lang and any module keys.
     */
    public static void commitTppResult(TppResultTrackEvent event) {
        if (!ConfigCenter.isMonitorEnabled()) {
            return;
        }
        String tppId = event.tppId;
        HashMap<String, String> arg = new HashMap<>();
        arg.put("tpp_id", tppId);
        // A failed request is reported only when it carries an error; without one nothing is sent.
        if (!event.success) {
            if (event.error != null) {
                SrpTrackUtils.commitResult("TppSuccess", String.valueOf(event.error.getErrorCode()), event
                        .error.getErrorMsg(), arg, false);
            }
            return;
        }
        if (event.result != null) {
            // empty starts true and only three id and type pairs can clear it: 26601 with a
            // DiscoveryResult, 31490 with a List and 23204 with a LasSearchResult. Any other id,
            // an empty id or a mismatched type is therefore reported as EMPTY_RES even when data
            // is present.
            boolean empty = true;
            if (!TextUtils.isEmpty(tppId)) {
                if ("26601".equals(tppId) && event.result instanceof DiscoveryResult) {
                    JSONArray rawArray = ((DiscoveryResult) event.result).mRawArray;
                    if (rawArray == null || rawArray.isEmpty()) {
                        empty = true;
                    } else {
                        empty = false;
                    }
                } else if ("31490".equals(tppId) && event.result instanceof List) {
                    empty = ((List) event.result).isEmpty();
                } else if("23204".equals(tppId) && event.result instanceof LasSearchResult) {
                    empty = ((LasSearchResult) event.result).getCells() == null ||
                            ((LasSearchResult) event.result).getCells().isEmpty();
                }

            }
            if (empty) {
                SrpTrackUtils.commitResult("TppSuccess", "10001", "EMPTY_RES", arg, false);
            } else {
                Object result = event.result;
                // For 26601 each raw array element must be a JSONObject; its moduleKey is added as
                // module0, module1 and so on, so keys banner and hot give module0=banner and
                // module1=hot.
                if (!TextUtils.isEmpty(tppId) && result != null && ("26601".equals(tppId) &&
                        result instanceof DiscoveryResult)) {
                    DiscoveryResult discoveryResult = (DiscoveryResult) result;
                    JSONArray jsonArray = discoveryResult.mRawArray;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String moduleKey = jsonObject.getString("moduleKey");
                        arg.put("module" + i, moduleKey);
                    }
                }
                SrpTrackUtils.commitResult("TppSuccess", "", "", arg, true);
            }
        } else {
            // A success with a null result counts as empty.
            SrpTrackUtils.commitResult("TppSuccess", "10001", "EMPTY_RES", arg, false);
        }
    }

    /**
     * Fills the TppTime stat registered in SrpTrackUtils.registerMeasures: the same measures as
     * GSearchTime, but dimensions region, lang, tpp_id and rainbow without is_first.
     */
    public static void commitTppTime(TppTimeTrackEvent event) {
        if (!ConfigCenter.isMonitorEnabled()) {
            return;
        }

        long allTime = event.allTime;
        long mtopTime = event.mtopTime;
        long parseTime = event.parseTime;
        long templateTime = event.templateTime;
        int templateNum = event.downloadNum;
        String tppId = event.tppId;

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("region", SearchConfig.getAppKey());
        dimensionValueSet.setValue("lang", SearchConfig.getLanguageTag());
        dimensionValueSet.setValue("tpp_id", tppId);
        dimensionValueSet.setValue("rainbow", SrpTrackUtils.getRainbowBuckets());

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("time_all", allTime);
        measureValueSet.setValue("time_mtop", mtopTime);
        measureValueSet.setValue("time_parse", parseTime);
        measureValueSet.setValue("time_template", templateTime);
        measureValueSet.setValue("time_template_num", templateNum);
        // Network speed is read at report time, not taken from the event.
        measureValueSet.setValue("net_speed", NetSpeedMonitor.getInstance().getNetSpeed());
        AppMonitor.Stat.commit("LazSearch", "TppTime", dimensionValueSet, measureValueSet);

        d_2.a.l().b("LasMonitor",
                "%s: <%s:%d> <%s:%d> <%s:%d> <%s:%d> <%s:%d>",
                "GSearchTime",
                "time_all", allTime,
                "time_mtop", mtopTime,
                "time_parse", parseTime,
                "time_template", templateTime,
                "time_template_num", templateNum);
    }


}
