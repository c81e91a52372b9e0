/*
 * Fetches a single card to place into an existing result list after a product click.
 * setDataResource must be called first with the click, the previous result, the widget, the
 * keyword and the enabled types. doNewSearch then runs a network task built from an
 * InsertRecommendRequest, an InsertResultParser and an InsertResultCallback. buildUrlParams turns
 * the click context into request parameters. When a result is handled, its first cell goes into
 * the previous result at the click position plus offset, and the widget is told of the insert.
 */
package com.zalnotra.android.search.srp.datasource;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.srp.LasSrpPageWidget;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.cell.event.ClickEvent;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import java.util.List;
import java.util.Map;

/**
 * @apiNote insert dynamic card data source
 */
public class InsertDataSource extends BaseSearchDatasource {
    /**
     * The click that triggers the card: its position centres the filter window, and its position
     * plus its offset gives the insert index.
     */
    private ClickEvent clickEvent;
    private LasSearchResult lastResult;
    private LasSrpPageWidget widget;
    private String keyword;
    private SearchParam searchParam;
    private String sessionId;
    /**
     * Joined into enableType; it must be set before buildUrlParams, which iterates it.
     */
    private List<String> enableTypes;

    public InsertDataSource() {
        super(com.ali.ha.fulltrace.d_2.a);
        // Asks for one item per page, matching the single cell that gets inserted.
        h().setPageSize(1);
    }
    /**
     * Must run before doNewSearch. A null click, widget or previous result disables insertion, and
     * a null keyword is sent as a null q value.
     */
    public void setDataResource(
            String sessionId,
            SearchParam searchParam,
            @Nullable LasSearchResult lastResult,
            @Nullable String keyword,
            @Nullable LasSrpPageWidget widget,
            @Nullable ClickEvent clickEvent,
            Map<String, TemplateBean> executionBundles,
            List<String> enableTypes) {
        this.sessionId = sessionId;
        this.searchParam = searchParam;
        this.lastResult = lastResult;
        this.keyword = keyword;
        this.widget = widget;
        this.clickEvent = clickEvent;
        this.enableTypes = enableTypes;
    }

    @Override
    public String getTrackingName() {
        return "insertcard";
    }

    @Override
    protected final LocalDataManager i() {
        return new LasLocalManager();
    }

    @Override
    @NonNull
    protected final SearchRequestAdapter<LasSearchResult> j() {
        return new LasNetDatasource(c());
    }

    /** Inserts the card of the result (see the static form). */
    final void insertDynamicCard(LasSearchResult searchResult) {
        insertDynamicCard(this, searchResult);
    }

    /**
     * Inserts only when the new result and the previous list both have cells and the click and
     * widget are set. The first new cell goes to index position + offset, for example 5 + 1 = 6,
     * and only when the previous list holds more than 6 cells, so a card is never appended at the
     * very end. The widget then gets an insert event for that index.
     */
    static void insertDynamicCard(InsertDataSource source, LasSearchResult searchResult) {
        if (searchResult != null
                && !searchResult.getCells().isEmpty()
                && null != source.clickEvent
                && null != source.widget
                && null != source.lastResult
                && !source.lastResult.getCells().isEmpty()){
            BaseCellBean cell = searchResult.getCell(0);
            int position = source.clickEvent.position + source.clickEvent.offset;
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("RealInsertCard", "offset: " + source.clickEvent.offset + " ," + "insert dynamic card, position: " + position);
            if(source.lastResult.getCells().size() > position){
                source.lastResult.getCells().add(position, cell);
                source.widget.x(com.taobao.android.searchbaseframe.event.i_2.a(position));
            }
        }
    }

    /**
     * Applies the same insertion as the static insertDynamicCard to the parsed result, then hands
     * the result to the base handling.
     */
    @Override
    protected final boolean m(SearchResult result, AbsSearchDatasource.SearchConfig searchTypeConfig, long taskId, SearchTimeTrackEvent timeEvent) {
        LasSearchResult searchResult = ((LasSearchResult) result);
        if (searchResult != null
                && !searchResult.getCells().isEmpty()
                && null != clickEvent
                && null != widget
                && null != lastResult
                && !lastResult.getCells().isEmpty()){
            BaseCellBean cell = searchResult.getCell(0);
            int position = clickEvent.position + clickEvent.offset;
            com.ali.ha.fulltrace.d_2.a.l().a("RealInsertCard", "offset: " + clickEvent.offset + " ," + "insert dynamic card, position: " + position);
            if(lastResult.getCells().size() > position){
                lastResult.getCells().add(position, cell);
                widget.x(com.taobao.android.searchbaseframe.event.i_2.a(position));
            }
        }
        return super.m(result, searchTypeConfig, taskId, timeEvent);
    }

    /**
     * Builds a new request, parser and callback on each call, passing the start time to the
     * callback, and starts the network task; it returns true without waiting for the response.
     */
    @Override
    public final boolean doNewSearch() {
        long startTime = System.currentTimeMillis();
        SCore sCore = c();
        InsertRecommendRequest netDatasource = new InsertRecommendRequest(this, c());
        InsertResultParser resultParser = new InsertResultParser(this);
        InsertResultCallback resultListener = new InsertResultCallback(startTime, this);
        new com.taobao.android.searchbaseframe.net.b_2<>(sCore, resultParser, netDatasource, resultListener).execute();
        return true;
    }

    /**
     * Creates an empty result marked with whether it comes from cache.
     */
    @Override
    @WorkerThread
    protected final SearchResult d(boolean fromCache) {
        return new LasSearchResult(fromCache);
    }

    /**
     * Expects a SearchParamImpl; any other SearchParam type fails the cast.
     */
    @Override
    @NonNull
    protected final Map b(@NonNull SearchParam param) {
        return buildUrlParams((SearchParamImpl) param);
    }

    @NonNull
    protected final Map<String, String> buildUrlParams(@NonNull SearchParamImpl params) {
        Map<String, String> urlParams = params.createUrlParams();
        urlParams.put("code", "utf-8");
        urlParams.put("scene", "search");
        urlParams.put("subScene", "srp");
        urlParams.put("region_id", com.zalnotra.android.search.SearchConfig.getRegionId());
        urlParams.put("platform", "android");
        urlParams.put("language", com.zalnotra.android.search.SearchConfig.getLanguage());
        urlParams.put("appVersion", Build.VERSION.RELEASE);
        urlParams.put("q", keyword);

        // Collects the ids of product cells near the click into filter_items. The window is
        // position ± 10, clamped to the list, and subList excludes end: with 30 cells, position 3
        // gives cells 0 to 12 and position 25 gives cells 15 to 28. Each id is prefixed with a
        // comma, giving ",a,b", and with no product cells the value is empty.
        String filterItemIds = "";
        if(null != clickEvent && null != lastResult && !lastResult.getCells().isEmpty()) {
            int position = clickEvent.position;
            int start = position - 10;
            int end = position + 10;
            start = start < 0 ? 0 : start;
            end = end >= lastResult.getCells().size() ? lastResult.getCells().size() - 1 : end;
            if (start <= end) {
                List<BaseCellBean> products = lastResult.getCells().subList(start, end);
                StringBuilder ids = new StringBuilder();
                for (int i = 0, size = products.size(); i < size; i++) {
                    if (products.get(i) != null && products.get(i) instanceof ProductCellBean) {
                        ids.append(",");
                        ids.append(((ProductCellBean) products.get(i)).data.getString("itemId"));
                    }
                }
                filterItemIds = ids.toString();
            }
        }
        urlParams.put("filter_items", filterItemIds);

        if(null != clickEvent && null != clickEvent.product) {
            urlParams.put("item_id", clickEvent.product.data.getString("itemId"));
            urlParams.put("rn", clickEvent.product.data.getString("rn"));
            urlParams.put("position", String.valueOf(clickEvent.position));
            urlParams.put("stayTime", String.valueOf(clickEvent.stayTime));
        }

        // Each type gets a trailing comma, so ["a","b"] becomes "a,b,".
        StringBuilder sb1 = new StringBuilder();
        for (String str : enableTypes) {
            sb1.append(str).append(",");
        }
        urlParams.put("enableType", sb1.toString());

        if(null != lastResult) {
            urlParams.put("cate_id", lastResult.getMainInfoExt().cate_id);
            urlParams.put("hyperspaceInfo", lastResult.getMainInfoExt().hyperspaceInfo);
        }
        // The snapshot is added after the fixed values, so any key it shares with them replaces
        // them; sessionId is put after the snapshot and wins over any sessionId in it.
        if (null != searchParam) {
            urlParams.putAll(searchParam.getParamSnapshot());
        }
        urlParams.put("sessionId", sessionId);

        SearchParamsHelper.addCommonParams(urlParams);
        return urlParams;
    }
}
