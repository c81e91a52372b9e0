/*
 * Builds and sends user-tracking hits for the search result page, covering the search bar, product
 * cells, empty-result prompts, filters, the sort bar, tabs, rules and the promotion bar. Each
 * public method builds a string map from the adapter's current or scope datasource and fixed
 * identifiers, adds an spm path through TrackUtil, and hands the map to TrackUtil to send as a
 * hit, to set as the next page's properties, or to UTAnalytics as an exposure tag. The top-filter
 * click, select and expose methods all route through sendTopFilterTrack, and a block of alias
 * methods forwards to those same hits under other names. buildProductListParams and
 * buildProductTrackModel only assemble data for one product cell and send nothing themselves. The
 * class keeps no state beyond its constants, except that clickTopCart writes
 * UserTrackMgr.pendingSpmUrl.
 */
package com.zalnotra.android.search.track;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.PriceFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarItemBean;
import com.zalnotra.core.tracker.UserTrackMgr;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.xsearchplugin.unidata.SFUserTrackModel;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchTrackHelper {

    /**
     * Map keys under which sendTopFilterTrack stores each top-filter hit's payload. Each one is
     * paired with the event suffix passed beside it, for example "optionClick" with "OptionClick".
     */
    private static final String EVENT_OPTION_CLICK = "optionClick";
    private static final String EVENT_OPTION_VALUE_EXPOSE = "optionValueExpose";
    private static final String EVENT_OPTION_EXPOSE = "optionExpose";
    private static final String EVENT_OPTION_VALUE_SELECT_DONE = "optionValueSelectDone";
    private static final String EVENT_OPTION_VALUE_SELECT_RESET = "optionValueSelectReset";
    private static final String EVENT_OPTION_VALUE_SELECT = "optionValueSelect";
    private static final String EVENT_OPTION_VALUE_DESELECT = "optionValueDeSelect";

    /*---------
     * Search Bar
     */
    public static void clickSearchBar(LasModelAdapter adapter) {
        // Sends the search bar click through sendSearchListClick. The spm segment is the adapter's
        // lowered page type, so the same call yields a different path on each page type. The
        // params map is sent empty.
        HashMap<String, String> params = new HashMap<>();
        String spm = TrackUtil.joinSpm("", TrackUtil.getLowerPageType(adapter), "search_bar");
        TrackUtil.sendSearchListClick(adapter, "search_bar_clk", spm, params);
    }

    /**
     * Registers an exposure tag on the view rather than sending a hit at once. The filter tag is
     * both the last spm segment and the "name" value. The adapter is dereferenced with no null
     * check, so a caller must pass a non-null one.
     */
    public static void exposeFilterTag(LasModelAdapter adapter, View view, String tag) {
        String spm = TrackUtil.joinSpm("", "searchList", "filter", tag);
        HashMap<String, String> params = new HashMap<>();
        params.put("", spm);
        params.put("name", tag);
        TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), params);
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, "page_searchList_filter_expose", spm, params);
    }
    /*---------
     * Search List
     */

    public static HashMap buildProductListParams(LasModelAdapter adapter, @Nullable LasDatasource datasource, int pos, ProductCellBean cellBean) {
        // Returns the list parameters for the product at position pos. When the adapter is not a
        // category page, "list_param" is added only if the value built from the query, the bucket
        // id and a field of the cell is non-empty, which first requires a non-failed total result.
        // On a category page with such a result, "inshop_param" gets the same kind of value, and
        // "inshops" comes from the "inshopfrom" search parameter. The spm built from "list" and
        // the position is added in every case.
        HashMap map = new HashMap();
        String spm = "";
        if (!adapter.isCategory()) {
            if (datasource != null && datasource.getTotalSearchResult() != null &&
                    !datasource.getTotalSearchResult().isFailed()) {
                LasSearchResult result = datasource.getTotalSearchResult();
                String query = datasource.getKeyword();
                String ab = result.getBucketId();
                String cat = cellBean.data.getString("");
                // Null parts become empty strings so that the call below never receives null.
                query = query != null ? query : "";
                ab = ab != null ? ab : "";
                cat = cat != null ? cat : "";
                spm = android.taobao.windvane.extra.jsbridge.a_2.c(query, "_", ab, "_", cat);
            }
            if (!spm.isEmpty()) {
                map.put("list_param", spm);
            }

        } else if (datasource != null && datasource.getTotalSearchResult() != null &&
                !datasource.getTotalSearchResult().isFailed()) {
            LasSearchResult result = datasource.getTotalSearchResult();
            String query = datasource.getKeyword();
            String ab = result.getBucketId();
            String cat = cellBean.data.getString("");
            query = query != null ? query : "";
            ab = ab != null ? ab : "";
            cat = cat != null ? cat : "";
            map.put("inshop_param", android.taobao.windvane.extra.jsbridge.a_2.c(query, "_", ab, "_", cat));
            String inshopFrom = datasource.getCurrentParam().getParamValue("inshopfrom");
            if (!TextUtils.isEmpty(inshopFrom)) {
                int i;
                // Keeps only the text before the first underscore, and only when that underscore
                // is not at index 0. "abc_def" gives "abc", "abc" has no underscore and is kept
                // whole, and "_abc" has its underscore at index 0, so it also goes in unchanged.
                if ((i = inshopFrom.indexOf("_")) > 0) {
                    inshopFrom = inshopFrom.substring(0, i);
                    if (!TextUtils.isEmpty(inshopFrom)) {
                        map.put("inshops", inshopFrom);
                    }
                } else {
                    map.put("inshops", inshopFrom);
                }
            }
        }

        String spm1 = TrackUtil.buildSpm(adapter, "list", String.valueOf(pos));
        map.put("", spm1);
        return map;
    }

    public static void clickStoreSearchCell(LasModelAdapter adapter, String position, String shopId, String pvid) {
        // The remote switch "removeNativeCellClk" in namespace "search" defaults to "true", so by
        // default this method returns before recording anything. Boolean.parseBoolean is true only
        // for "true" in any letter case, so any other value lets recording go on. If reading the
        // config throws, the error is logged and the method carries on as though the switch were
        // off.
        try {
            String enableTrkSwitch = OrangeConfig.getInstance().getConfig("search", "removeNativeCellClk", "true");
            boolean enable = Boolean.parseBoolean(enableTrkSwitch);
            if (enable) {
                return;
            }
        } catch (Exception e) {
            Logger.e("clickByStoreSearch", CountryUtils.buildErrorMessage("removeNativeCellClk", e));
        }

        // Unlike the other click methods, this sends no hit. It only fills the args and hands them
        // to updateNextPage, so they travel with the next page view.
        HashMap args = k_2.c("from", "store_search", position, shopId);
        if (adapter != null && adapter.getScopeDatasource() != null) {
            args.put("keyword", adapter.getScopeDatasource().getKeyword());

        }
        if (adapter != null && adapter.getScopeDatasource().getTotalSearchResult() != null) {
            args.put("", adapter.getScopeDatasource().getTotalSearchResult().getRn());
        }
        String spm = TrackUtil.joinSpm("", "searchlist", "storelist", pvid);
        args.put("", spm);
        TrackUtil.updateNextPage(args);
    }

    public static void exposeEmptyResultAction(String exposeKey, @NonNull LasDatasource datasource) {
        // Chooses the event name from two things: whether exposeKey equals "_no_more_results" and
        // whether a filter is applied. For example, "_no_more_results" with a filter applied
        // becomes "page_searchList_nomore_clearfilters_expose", and any other key with no filter
        // becomes "page_searchList_noresult_newsearch_expose". If the datasource is null, the
        // caller's key is used as given and the args stay empty.
        HashMap<String, String> args = new HashMap<>();
        if (null != datasource) {
            // "clear_all_filter" versus "try_different_keyword" names the remedy the page offers,
            // so it follows the same filter test as the spm tail and the event key.
            String type = datasource.isFilterApplied() ? "clear_all_filter" : "try_different_keyword";
            args.put("type", type);
            args.put("query", datasource.getKeyword());
            args.put("items", String.valueOf(datasource.getTotalResultCount()));
            if ("_no_more_results".equals(exposeKey)) {
                String spm = TrackUtil.joinSpm("", "searchlist", "nomore", datasource.isFilterApplied() ? "clearfilters" : "newsearch");
                args.put("", spm);
                exposeKey = datasource.isFilterApplied() ? "_nomore_clearfilters_expose" : "_nomore_newsearch_expose";
            } else {
                String spm = TrackUtil.joinSpm("", "searchlist", "noresult", datasource.isFilterApplied() ? "clearfilters" : "newsearch");
                args.put("", spm);
                exposeKey = datasource.isFilterApplied() ? "_noresult_clearfilters_expose" : "_noresult_newsearch_expose";
            }
            TrackUtil.fillTrackParams(datasource, args);
        }
        TrackUtil.sendCustomHit(2201, "page_searchList", "page_searchList" + exposeKey, args);
    }

    public static void clickNoResultAction(@NonNull LasDatasource datasource) {
        // Sends the no-result click with "items" fixed at "0", since this prompt is shown only
        // when there are no results. The event is the clear-filters or new-search click, chosen by
        // isFilterApplied, with the clear-filters key kept when the datasource is null.
        String clickKey = "_noresult_clearfilters_click";
        HashMap<String, String> args = new HashMap<>();
        if (null != datasource) {
            String type = datasource.isFilterApplied() ? "clear_all_filter" : "try_different_keyword";
            args.put("type", type);
            args.put("query", datasource.getKeyword());
            args.put("items", "0");
            String spm = TrackUtil.joinSpm("", "searchlist", "noresult", datasource.isFilterApplied() ? "clearfilters" : "newsearch");
            args.put("", spm);
            clickKey = datasource.isFilterApplied() ? "_noresult_clearfilters_click" : "_noresult_newsearch_click";
        }
        TrackUtil.sendCustomHit(2101, "page_searchList", "page_searchList" + clickKey, args);
    }

    public static void clickNoMoreResultsAction(@NonNull LasDatasource datasource) {
        // This is the "nomore" counterpart of clickNoResultAction. It reports the datasource's
        // real total count instead of "0" and uses the "_nomore_" keys and spm segment.
        String clickKey = "_nomore_clearfilters_click";
        HashMap<String, String> args = new HashMap<>();
        if (null != datasource) {
            String type = datasource.isFilterApplied() ? "clear_all_filter" : "try_different_keyword";
            args.put("type", type);
            args.put("query", datasource.getKeyword());
            args.put("items", String.valueOf(datasource.getTotalResultCount()));
            String spm = TrackUtil.joinSpm("", "searchlist", "nomore", datasource.isFilterApplied() ? "clearfilters" : "newsearch");
            args.put("", spm);

            clickKey = datasource.isFilterApplied() ? "_nomore_clearfilters_click" : "_nomore_newsearch_click";
        }
        TrackUtil.sendCustomHit(2101, "page_searchList", "page_searchList" + clickKey, args);
    }

    public static void exposeTabBar(@Nullable LasModelAdapter adapter, String tabBar) {
        // Sends the tab bar exposure through the button builder and sendHitWithEventId. The
        // "params" entry with biz params is added only for a non-null adapter. No spm or
        // datasource fields are added here, unlike clickTabBar.
        String page = TrackUtil.getPageKey(adapter);
        String ctrl = "tabbar-expose";
        UTHitBuilders.UTControlHitBuilder control = TrackUtil.newButtonHitBuilder(page, ctrl);
        Map<String, String> params = k_2.b("tab", tabBar);
        if (null != adapter) {
            params.put("params", adapter.getBizParams());
        }
        TrackUtil.sendHitWithEventId(control, params);
    }

    public static void trackProductEvent(String style, ProductCellBean cellBean, String event, String key, String msg) {
        // Reports a product-cell event under event name "page_searchList" plus key. The event
        // argument is stored under "categories". cellBean.data must be non-null. When
        // "recommendTips" exists but has no "recommendId", String.valueOf turns the missing value
        // into the text "null". When "recommendTips" is absent, the entry is null. msg is added
        // only when non-null.
        Map<String, String> map = k_2.b("style", style);
        JSONObject object = cellBean.data.getJSONObject("recommendTips");
        String recommendId = object != null ? String.valueOf(object.getString("recommendId")) : null;
        String itemId = cellBean.data.getString("itemId");
        map.put("recommendId", recommendId);
        map.put("itemId", itemId);
        map.put("categories", event);
        String spm = cellBean.data.getString("");
        map.put("", spm);
        if (msg != null) {
            map.put("msg", msg);
        }
        TrackUtil.sendCustomHit(2101, "page_searchList", "page_searchList" + key, map);
    }

    /*---------
     * Filter Page
     */
    public static void clickFilterDetail(@Nullable LasModelAdapter adapter, @Nullable String columnName, @Nullable String name, BaseFilterGroupBean filterGroupBean) {
        // Returns silently if either label is null. Spaces and underscores are stripped from both
        // labels so that the underscore joining them in "list" stays the only separator. For
        // example, "Brand Name" and "Red_Blue" give "BrandName_RedBlue".
        if (columnName == null || name == null) return;

        String page = TrackUtil.getPageKey(adapter);
        columnName = columnName.replace(" ", "").replace("_", "");
        name = name.replace(" ", "").replace("_", "");
        UTHitBuilders.UTControlHitBuilder control = TrackUtil.newPageButtonBuilder(page, "filter_detail");
        Map<String, String> map = new HashMap<>();
        map.put("list", columnName + "_" + name);

        if (null != adapter && null != adapter.getScopeDatasource()) {
            map.put("keyword", adapter.getScopeDatasource().getKeyword());
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), map);
        }

        String spm = null;
        // A single-choice group sends the whole option list as JSON, with position "0_" plus the
        // option count, for example "0_4" for four options. A price group instead splits the
        // already-stripped name on "-". Other group types get no spm, name or option fields.
        if (filterGroupBean instanceof SingleFilterGroupBean) {
            SingleFilterGroupBean singleFilterGroupBean = (SingleFilterGroupBean) filterGroupBean;
            spm = TrackUtil.joinSpm("", "searchlist", "filter", filterGroupBean.name + "_" + "0");
            map.put("name", columnName);
            map.put("item", JSON.toJSONString(singleFilterGroupBean.options));
            map.put("position", "0" + "_" + singleFilterGroupBean.options.size());
            map.put("", spm);
        } else if (filterGroupBean instanceof PriceFilterGroupBean) {
            PriceFilterGroupBean priceFilterGroupBean = (PriceFilterGroupBean) filterGroupBean;
            spm = TrackUtil.joinSpm("", "searchlist", "filter", "price");
            // String.split drops trailing empty strings, so "10-" gives only "10" and max becomes
            // "". "-50" gives an empty min and "50" as max.
            String[] numbers = name.split("-");
            map.put("name", "price");
            map.put("min", numbers.length > 0 ? numbers[0] : "");
            map.put("max", numbers.length > 1 ? numbers[1] : "");
            map.put("", spm);
        }
        TrackUtil.sendHit(control, map);
    }

    public static void clickFilterReset(@Nullable LasModelAdapter adapter) {
        // The spm for sendSearchListClick holds only the page type. The "searchlist.filter.reset"
        // path goes into the args instead. With a null adapter, nothing is sent.
        String eventId = "filter_reset";
        String spm = TrackUtil.joinSpm("", TrackUtil.getLowerPageType(adapter));
        HashMap<String, String> args = new HashMap<>();
        args.put("", TrackUtil.joinSpm("", "searchlist", "filter", "reset"));

        if (null != adapter) {
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), args);
            TrackUtil.sendSearchListClick(adapter, eventId, spm, args);
        }
    }

    public static void trackFilterConfirm(@Nullable LasModelAdapter adapter, Map params) {
        // The caller's params map itself is passed on to fillTrackParams and sendSearchListClick,
        // not a copy, so the caller sees whatever entries they add. With a null adapter, nothing
        // is sent.
        String eventId = "filter_confirm";
        String page = TrackUtil.getLowerPageType(adapter);
        String spm = TrackUtil.joinSpm("", page);
        if (null != adapter) {
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), params);
            TrackUtil.sendSearchListClick(adapter, eventId, spm, params);
        }
    }

    public static void exposeFilterDoneButton(@Nullable LasModelAdapter adapter) {
        // Sends the filter Done button exposure with event id 2201 under the adapter's page key.
        // With a null adapter, nothing is sent.
        if (null != adapter) {
            int eventId = 2201;
            String event = "search_filter_done_button_exp";
            String page = TrackUtil.getLowerPageType(adapter);
            String spm = TrackUtil.joinSpm("", page);
            HashMap<String, String> params = new HashMap<>();
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), params);
            params.put("", spm);
            TrackUtil.sendCustomHit(eventId, TrackUtil.getPageKey(adapter), event, params);
        }
    }

    public static void exposeFilterResetButton(@Nullable LasModelAdapter adapter) {
        // This is the same exposure as exposeFilterDoneButton, differing only in the event name
        // for the Reset button.
        if (null != adapter) {
            int eventId = 2201;
            String event = "search_filter_reset_button_exp";
            String page = TrackUtil.getLowerPageType(adapter);
            String spm = TrackUtil.joinSpm("", page);
            HashMap<String, String> params = new HashMap<>();
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), params);
            params.put("", spm);
            TrackUtil.sendCustomHit(eventId, TrackUtil.getPageKey(adapter), event, params);
        }
    }

    /*-----------
     * Make Clicks | Interactions
     */
    public static void clickSort(@Nullable LasModelAdapter adapter, String sort, String type) {
        // Keyword and biz params are read from the scope datasource, but the other track params
        // come from the current datasource. These two sources can differ, and only the second is
        // filled when the scope one is null.
        Map<String, String> map = k_2.b("widget", sort);
        if (null != adapter && null != adapter.getScopeDatasource()) {
            map.put("keyword", adapter.getScopeDatasource().getKeyword());
            map.put("params", adapter.getBizParams());
        }
        if (null != adapter) {
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), map);
        }
        UTHitBuilders.UTControlHitBuilder control;
        String page = TrackUtil.getPageKey(adapter);
        int index = -1;
        // Maps the sort key to a fixed index: "popularity" 0, "priceasc" 1, "pricedesc" 2, and any
        // other value 3. For example, "pricedesc" with a non-null type sends index "2" and an spm
        // ending in "sort.2".
        if ("popularity".equals(sort)) {
            index = 0;
        } else if ("priceasc".equals(sort)) {
            index = 1;
        } else if ("pricedesc".equals(sort)) {
            index = 2;
        } else {
            index = 3;
        }
        // A null type means the sort bar entry itself was tapped. This sends "sortbar-click" with
        // index "1", and the sort-key index above goes unused. Otherwise a "sort_change" hit
        // carries the mapped index and the type as "name".
        if (type == null) {
            control = TrackUtil.newPageButtonBuilder(page, "sortbar-click");
            map.put("index", "1");
            String spm = TrackUtil.joinSpm("", "searchlist", "sortbar", "1");
            map.put("", spm);
        } else {
            control = new UTHitBuilders.UTControlHitBuilder(page, "sort_change");
            map.put("index", String.valueOf(index));
            map.put("name", type);
            String spm = TrackUtil.joinSpm("", "searchlist", "sort", "" + index);
            map.put("", spm);
        }
        TrackUtil.sendHit(control, map);
    }

    public static void clickTopCart(@Nullable LasModelAdapter adapter) {
        // Sends no hit. The cart spm is set as next-page properties and stored in the static
        // UserTrackMgr.pendingSpmUrl, where later code can read it. Each call replaces the
        // previous value.
        HashMap<String, String> params = new HashMap<>();
        String spm = TrackUtil.buildSpm(adapter, "top", "cart");
        params.put("", spm);
        TrackUtil.updateNextPage(params);
        UserTrackMgr.pendingSpmUrl = spm;
    }

    public static void clickTabBar(@Nullable LasModelAdapter adapter, String tab) {
        // Uses the fixed page key "page_searchList" rather than the adapter's page key, so tab
        // clicks keep the same page name on every page type.
        UTHitBuilders.UTControlHitBuilder control = TrackUtil.newPageButtonBuilder("page_searchList", "tabbar-click");
        Map<String, String> map = k_2.b("tab", tab);
        if (null != adapter) {
            map.put("params", adapter.getBizParams());
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), map);
        }

        TrackUtil.sendHit(control, map);
    }

    public static void clickRule(@Nullable LasModelAdapter adapter, String ruleName) {
        UTHitBuilders.UTControlHitBuilder control;
        // A rule named "sort" is reported as a sort bar click with index "0", which sets it apart
        // from clickSort's fixed index "1". Every other rule name becomes a "rule" hit whose spm
        // ends in that name. The rule name is also sent as "widget".
        String page = TrackUtil.getPageKey(adapter);
        Map<String, String> params = new HashMap<>();
        if (null != adapter) {
            params.put("params", adapter.getBizParams());
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), params);
        }
        String spm = TrackUtil.buildSpm(adapter, "rule", ruleName);
        String spm2 = "";
        params.put("", spm);
        if ("sort".equals(ruleName)) {
            control = TrackUtil.newPageButtonBuilder(page, "sortbar-click");
            params.put("index", "0");
            spm2 = TrackUtil.joinSpm("", "searchlist", "sortbar", "0");
        } else {
            control = TrackUtil.newPageButtonBuilder(page, "rule");
            spm2 = TrackUtil.joinSpm("", "searchlist", "rule", ruleName);
        }
        params.put("", spm2);
        params.put("widget", ruleName);
        TrackUtil.sendHit(control, params);
    }

    public static void clickRuleForm(@Nullable LasModelAdapter adapter, String style) {
        // Reports the rule form as a "rule" hit with widget "form" and the caller's style. It
        // builds its spm values the same way clickRule does for a rule named "form".
        String page = TrackUtil.getPageKey(adapter);
        UTHitBuilders.UTControlHitBuilder control = TrackUtil.newPageButtonBuilder(page, "rule");
        Map<String, String> params = new HashMap<>();
        if (null != adapter) {
            params.put("params", adapter.getBizParams());
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), params);
        }
        String spm1 = TrackUtil.buildSpm(adapter, "rule", "form");
        params.put("", spm1);
        String spm = TrackUtil.joinSpm("", "searchlist", "rule", "form");
        params.put("", spm);

        params.put("widget", "form");
        params.put("style", style);
        TrackUtil.sendHit(control, params);
    }

    public static void clickFilterOption(@Nullable LasModelAdapter adapter, String jsonFilterOption) {
        // Each top-filter method below passes its event suffix, an event id and a payload key to
        // sendTopFilterTrack. The option-click and value methods use 2101, and the two expose
        // methods use 2201.
        sendTopFilterTrack(adapter, "OptionClick", 2101, EVENT_OPTION_CLICK, jsonFilterOption);
    }

    public static void clickFilterValueReset(@Nullable LasModelAdapter adapter, String jsonFilterOption) {
        sendTopFilterTrack(adapter, "OptionValueSelectReset", 2101, EVENT_OPTION_VALUE_SELECT_RESET, jsonFilterOption);
    }

    public static void clickFilterValueSelect(@Nullable LasModelAdapter adapter, String jsonFilterOption) {
        sendTopFilterTrack(adapter, "OptionValueSelect", 2101, EVENT_OPTION_VALUE_SELECT, jsonFilterOption);
    }

    public static void clickFilterValueDeselect(@Nullable LasModelAdapter adapter, String jsonFilterOption) {
        sendTopFilterTrack(adapter, "OptionValueDeSelect", 2101, EVENT_OPTION_VALUE_DESELECT, jsonFilterOption);
    }

    public static void clickFilterValueSelectDone(@Nullable LasModelAdapter adapter, StringBuilder jsonFilterOption) {
        // String.valueOf on a null StringBuilder yields the text "null", so a missing payload is
        // sent as that text instead of failing.
        sendTopFilterTrack(adapter, "OptionValueSelectDone", 2101, EVENT_OPTION_VALUE_SELECT_DONE, String.valueOf(jsonFilterOption));
    }

    public static void exposeFilterOptions(@Nullable LasModelAdapter adapter, StringBuilder jsonFilterOption) {
        sendTopFilterTrack(adapter, "OptionExpose", 2201, EVENT_OPTION_EXPOSE, String.valueOf(jsonFilterOption));
    }

    public static void exposeFilterValues(@Nullable LasModelAdapter adapter, StringBuilder jsonFilterOption) {
        sendTopFilterTrack(adapter, "OptionValueExpose", 2201, EVENT_OPTION_VALUE_EXPOSE, String.valueOf(jsonFilterOption));
    }

    public static void exposeWidget(@Nullable LasModelAdapter adapter, String event, String widget) {
        // The spm depends on both event and widget. "sortbar-expose" with widget "sort" or "Mall",
        // in any letter case, gives index "0" or "1" and the matching sortbar spm. "filter-expose"
        // and "sortbar-item-expose" get fixed paths. Any other event, or a sortbar widget that is
        // neither of these, is sent with no spm entry.
        String page = TrackUtil.getPageKey(adapter);
        UTHitBuilders.UTControlHitBuilder control = TrackUtil.newButtonHitBuilder(page, event);
        HashMap<String, String> map = k_2.b("widget", widget);

        if (null != adapter) {
            map.put("params", adapter.getBizParams());
        }

        String spm = null;
        String sortGroupName = "sort";
        String mallGroupName = "Mall";
        if ("sortbar-expose".equals(event) && sortGroupName.equalsIgnoreCase(widget)) {
            map.put("index", "0");
            spm = TrackUtil.joinSpm("", page, "sortbar", "0");
            map.put("", spm);
        } else if ("sortbar-expose".equals(event) && mallGroupName.equalsIgnoreCase(widget)) {
            map.put("index", "1");
            spm = TrackUtil.joinSpm("", page, "sortbar", "1");
            map.put("", spm);
        } else if ("filter-expose".equals(event)) {
            spm = TrackUtil.joinSpm("", page, "filter");
            map.put("", spm);
        } else if ("sortbar-item-expose".equals(event)) {
            spm = TrackUtil.joinSpm("", page, "sort");
            map.put("", spm);
        }

        if (null != adapter) {
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), map);
        }
        TrackUtil.sendHitWithEventId(control, map);
    }

    public static void clickPromotionBar(@Nullable LasModelAdapter adapter) {
        // Reports the promotion bar tap. The page key and lowered page type both come from the
        // adapter, and the biz params and datasource fields are added only when the adapter is
        // non-null.
        UTHitBuilders.UTControlHitBuilder control = TrackUtil.newPageButtonBuilder(TrackUtil.getPageKey(adapter), "promotionbar-click");
        HashMap<String, String> map = new HashMap<>();
        if (null != adapter) {
            map.put("params", adapter.getBizParams());
            TrackUtil.fillTrackParams(adapter.getCurrentDatasource(), map);
        }
        String spm = TrackUtil.joinSpm("", TrackUtil.getLowerPageType(adapter));
        map.put("", spm);
        TrackUtil.sendHit(control, map);
    }

    public static void clickFsLocation(@Nullable LasModelAdapter adapter, int index) {
        // The control name is empty and only the spm built from "fslocation" and the region index
        // is sent, so the index is the hit's only distinguishing value.
        UTHitBuilders.UTControlHitBuilder control = TrackUtil.newPageButtonBuilder(TrackUtil.getPageKey(adapter), "");
        HashMap<String, String> map = new HashMap<>();
        String spm1 = TrackUtil.buildSpm(adapter, "fslocation", String.valueOf(index));
        map.put("", spm1);
        TrackUtil.sendHit(control, map);
    }

    // The names other callers use for the hits above, and small helpers of the category pages.

    public static void trackTopFilterClick(@Nullable LasModelAdapter adapter, String option) {
        // The methods from here to trackPromotionRegionClick only forward to the hits above, so a
        // change to the target method changes these as well.
        clickFilterOption(adapter, option);
    }

    public static void trackDropListDone(@Nullable LasModelAdapter adapter, StringBuilder values) {
        clickFilterValueSelectDone(adapter, values);
    }

    public static void trackDropListReset(@Nullable LasModelAdapter adapter, String value) {
        clickFilterValueReset(adapter, value);
    }

    public static void trackTopFilterExposure(@Nullable LasModelAdapter adapter, StringBuilder options) {
        exposeFilterOptions(adapter, options);
    }

    public static void trackFilterExposure(LasModelAdapter adapter, View view, String tag) {
        exposeFilterTag(adapter, view, tag);
    }

    /** A free-shipping region was picked. */
    public static void trackPromotionRegionClick(@Nullable LasModelAdapter adapter, int index) {
        // Forwards to clickFsLocation, so the region index becomes the final spm segment.
        clickFsLocation(adapter, index);
    }

    /**
     * Returns a new mutable HashMap each call, so callers can fill it and pass it to commitEvent
     * or updateNextPageProperties.
     */
    public static Map<String, String> newArgs() {
        return new HashMap<>();
    }

    public static String buildSpm(String a, String b, String c, String d) {
        return TrackUtil.joinSpm(a, b, c, d);
    }

    /**
     * Stores the spm under the literal key "spm", unlike the methods above, which pass their spm
     * values through TrackUtil.
     */
    public static void fillSpmArgs(String spm, Map<String, String> args) {
        args.put("spm", spm);
    }

    public static void commitEvent(int eventId, String page, String name, Map<String, String> args) {
        TrackUtil.sendCustomHit(eventId, page, name, args);
    }

    public static void updateNextPageProperties(Map<String, String> args) {
        TrackUtil.updateNextPage(args);
    }

    /**
     * Shared sender for every top-filter hit. The event name is the page key plus "_TopFilter-"
     * plus eventId. For example, with page key "P", "OptionClick" is sent as
     * "P_TopFilter-OptionClick" and the JSON payload goes under "optionClick". The spm is built
     * from "TopFilter" and the same eventId.
     */
    private static void sendTopFilterTrack(@Nullable LasModelAdapter adapter, String eventId, int eventType, String key, String value) {
        String page = TrackUtil.getPageKey(adapter);
        Map<String, String> map = new HashMap<>();
        map.put("", TrackUtil.buildSpm(adapter, "TopFilter", eventId));
        map.put(key, value);
        if (null != adapter) {
            map.put("params", adapter.getBizParams());
        }
        TrackUtil.sendCustomHit(eventType, page, page + "_TopFilter-" + eventId, map);
    }

    /**
     * Builds the product-cell tracking model. If the datasource is not a LasDatasource, an empty
     * model is returned and nothing is filled. If it is one but feeds is not a ProductCellBean,
     * only the extra top params are filled. Otherwise the model gets pvid, scm, utLogMap, an spm
     * ending in "searchlist.list." plus pos, and extra fields on query, tab, sort, style, paging,
     * recommendation, attributes and search origin.
     */
    public static SFUserTrackModel buildProductTrackModel(@Nullable BaseSearchDatasource baseDatasource, int pos, BaseTypedBean feeds) {
        System.currentTimeMillis();
        SFUserTrackModel sfUserTrackModel = new SFUserTrackModel();
        if (baseDatasource instanceof LasDatasource) {
            LasDatasource datasource = (LasDatasource) baseDatasource;
            if (datasource != null && feeds instanceof ProductCellBean) {
                LasSearchResult result = datasource.getTotalSearchResult();
                ProductCellBean cellBean = (ProductCellBean) feeds;
                sfUserTrackModel.setPvid(cellBean.data.getString(""));
                if (result != null && !TextUtils.isEmpty(result.getMainInfoExt().scm)) {
                    sfUserTrackModel.setScm(result.getMainInfoExt().scm);
                }
                if (cellBean.data != null && cellBean.data.getJSONObject("utLogMap") != null) {
                    sfUserTrackModel.setUtLogMap(cellBean.data.getJSONObject("utLogMap"));
                }

                StringBuilder builder = com.ali.ha.fulltrace.a_2.a("");
                // "searchList".toLowerCase() is "searchlist", so for pos 5 the text appended is
                // "searchlist.list.5".
                builder.append("searchList".toLowerCase()).append(".list.").append(pos);
                sfUserTrackModel.setSpm(builder.toString());
                //拓展参数
                if (result != null) {
                    sfUserTrackModel.a("firstPvid", result.getFirstPvid());
                    sfUserTrackModel.a("buckets", result.getBucketId());
                }
                String scene = "search";
                // When the cell has a utLogMap, its "scene" value replaces the default "search"
                // even when that value is null.
                if (cellBean.data != null && cellBean.data.getJSONObject("utLogMap") != null) {
                    scene = cellBean.data.getJSONObject("utLogMap").getString("scene");
                }
                sfUserTrackModel.a("scene", scene);
                sfUserTrackModel.a("listno", String.valueOf(pos));
                sfUserTrackModel.a("pageIndex", cellBean.data.getString("pageNo"));
                sfUserTrackModel.a("pageSize", cellBean.data.getString("pageSize"));
                sfUserTrackModel.a("pagePos", cellBean.data.getString("pagePos"));
                sfUserTrackModel.a("countryId", SearchConfig.getCountryId());
                sfUserTrackModel.a("language", SearchConfig.getLanguage());
                sfUserTrackModel.a("query", datasource.getKeyword());
                String tabName = datasource.getTab();
                // With no tab set on the datasource, the bizName of the first selected TabBean in
                // the total result is used. If none is selected, the tab stays empty or null.
                if (TextUtils.isEmpty(tabName)) {
                    BaseSearchResult totalResult = (BaseSearchResult) datasource.getTotalSearchResult();
                    if (totalResult != null && totalResult.getTabs() != null && totalResult.getTabs().size() >= 1) {
                        List<TabBean> mods = totalResult.getTabs();
                        for (TabBean bean : mods) {
                            if (bean.isSelected) {
                                tabName = bean.bizName;
                                break;
                            }
                        }
                    }
                }
                sfUserTrackModel.a("tab", tabName);
                String sortName = datasource.getParamValue("sort");
                if (TextUtils.isEmpty(sortName)) {
                    // falls back to the active sort bar item, or null when none is active
                    sortName = null;
                    LasSearchResult totalResult = datasource.getTotalSearchResult();
                    if (totalResult != null) {
                        LasSrpSortBarBean mods = (LasSrpSortBarBean) totalResult.getMod("sortBar");
                        if (mods != null && mods.items != null && mods.items.size() >= 1) {
                            for (LasSrpSortBarItemBean bean : mods.items) {
                                if (bean.isActive) {
                                    sortName = bean.value;
                                    break;
                                }
                            }
                        }
                    }
                }
                sfUserTrackModel.a("sort", sortName);
                sfUserTrackModel.a("style", datasource.getUIListStyle().name().toLowerCase());
                JSONObject recommend = null;
                if (cellBean.data != null) {
                    recommend = cellBean.data.getJSONObject("recommendTips");
                }

                if (recommend != null) {
                    sfUserTrackModel.a("recommendId", String.valueOf(recommend.getString("recommendId")));
                }
                // Joins the attributes with commas and then cuts the final comma, so ["a", "b"]
                // gives "a,b". An empty or null list adds no entry.
                List<String> attributes = cellBean.getAttributes();
                if (attributes != null && !attributes.isEmpty()) {
                    StringBuilder sp = new StringBuilder();
                    for (String str : attributes) {
                        sp.append(str).append(",");
                    }
                    sfUserTrackModel.a("attributes", sp.substring(0, sp.length() - 1));
                }
                if (result != null) {
                    sfUserTrackModel.getUtLogMap().toJSONString();
                    sfUserTrackModel.getPvid();
                    sfUserTrackModel.getScm();
                    sfUserTrackModel.getSpm();
                    result.getFirstPvid();

                }

                // The cast assumes the current param is a SearchParamImpl. Param values are turned
                // into strings by concatenation with "", which uses their toString.
                SearchParam searchParam = datasource.getCurrentParam();
                Map<String, SearchParam.Param> params = ((SearchParamImpl) searchParam).getParams();
                if (params.containsKey("url_key")) {
                    sfUserTrackModel.a("url_key", "" + params.get("url_key"));
                }
                // The value of "from" sets the extra fields. "search_history" records the keyword
                // as "history". "suggest_normal" with a non-empty "sugg" records the keyword as
                // "recommend" and the text before the first underscore of sugg as "triggerquery",
                // so "shoes_2" gives "shoes".
                if (params.containsKey("from")) {
                    String from = "" + params.get("from");
                    if ("search_history".equals(from)) {
                        sfUserTrackModel.a("history", datasource.getKeyword());
                    } else if ("suggest_normal".equals(from)) {
                        if (params.containsKey("sugg") && params.get("sugg") != null) {
                            String sugg = params.get("sugg").toString();
                            if (!TextUtils.isEmpty(sugg)) {
                                sfUserTrackModel.a("recommend", datasource.getKeyword());
                                sfUserTrackModel.a("triggerquery", sugg.split("_")[0]);
                            }
                        }
                    }
                }

                System.currentTimeMillis();
            }

            // This runs for every LasDatasource, whether or not feeds was a ProductCellBean, and
            // fills the model's extra top params map.
            TrackUtil.fillTrackParams((LasDatasource) baseDatasource, sfUserTrackModel.getExtraTopParams());
        }

        return sfUserTrackModel;
    }

}
