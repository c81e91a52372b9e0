/*
 * Drives a search results page: it builds request parameters, runs each request from preload data,
 * a cache or the network, post-processes every result, and keeps the page's filter state.
 * buildSearchParams supplies the map that e sends. m(LasSearchResult, …) then runs after each
 * request, and the firstSearch flag splits first-page tracking from the later-page total
 * correction. A second parameter set, filterParam, holds the filter panel's edits:
 * backupFilterParam copies the search's parameters into it and restoreFilterParam copies them
 * back. loadMockData shows placeholder cells and raises pendingReset, which the next post-request
 * pass clears before the real result is processed.
 */
package com.zalnotra.android.search.srp.datasource;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.compat.utils.ExceptionReporter;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.base.ListStyleProviderImpl;
import com.zalnotra.android.search.base.SessionIdManager;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.filter.LasSrpFilterView;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterBean;
import com.zalnotra.android.search.srp.topfilter.bean.LasSrpTopFilterBean;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.android.search.track.LasSearchTrackEvent;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.search.utils.SearchUtils;
import com.zalnotra.android.search.utils.SearchContextHolder;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.track.SearchResultTrackEvent;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseSearchDatasource and overrides its hooks d, e, i, j, m and b. Through them it
 * supplies LasSearchResult objects, a LasLocalManager, a LasNetDatasource request adapter and its
 * own request flow, so every result this class casts is one it created itself.
 */
public class LasDatasource extends BaseSearchDatasource {

    /**
     * True until m finishes processing its first result, and set true again by resetFirstSearch,
     * setFirstSearch or prepareNewSearch. It is saved in the Bundle and sent to the server as the
     * "firstSearch" request parameter.
     */
    private boolean firstSearch = true;

    private long startSearchTime = 0;

    private String title;
    /**
     * May be null, because the no-argument constructor passes null; buildSearchParams then falls
     * back to an empty session id and sends a failure hit.
     */
    private final SessionIdManager sessionIdManager;
    /**
     * Regenerated only when the next page is 1, so every later page of the same search sends the
     * same id.
     */
    private String sessionId;

    private String firstPvId;

    /**
     * An empty value means buildSearchParams adds no "tab" entry; clearAllFilters resets it to
     * empty.
     */
    private String localTab = "";

    /**
     * Taken from the "preposeFilter" mod of the first processed result and attached again to every
     * later page. buildSearchParams reads it for requests marked fromFilter=filter.
     */
    private LasSrpTopFilterBean sortBarBean;
    private String lasFilterType;

    /**
     * Both flags are side results of hasActiveFilter and are rewritten on every call to it.
     */
    private boolean filterSelected = false;
    private boolean promotionSelected = false;
    /**
     * Set true when requestFilter starts a filter load; only setNeedRefreshItems sets it back.
     */
    private boolean needRefreshItems = false;

    /**
     * The filter panel's working copy of the parameters: requestFilter loads with it, and
     * clearAllFilters edits it in filter mode instead of the current parameters.
     */
    private SearchParamImpl filterParam = new SearchParamImpl();
    /**
     * Its "filter" entry holds the selected-item summary that updateFilterItem builds;
     * resetSelectedItems removes it.
     */
    public Map<String, String> filterMap = new HashMap();

    /**
     * True from loadMockData until the next m call undoes the placeholder; isFakeResponse reports
     * it.
     */
    private boolean pendingReset = false;

    public final boolean isPendingReset() {
        return pendingReset;
    }

    public final boolean isNeedRefreshItems() {
        return needRefreshItems;
    }

    /**
     * Passes a null session manager, so every first-page request takes buildSearchParams's
     * empty-sessionId branch.
     */
    public LasDatasource() {
        this(com.ali.ha.fulltrace.d_2.a, null);
    }

    public LasDatasource(SessionIdManager sessionIdManager) {
        this(com.ali.ha.fulltrace.d_2.a, sessionIdManager);
    }

    /**
     * The page size starts from ConfigCenter.normalizePageSize and is replaced by the A/B
     * "pageSize" only when both keys are present, pageSize > 0 and preloadCount >= 0. For example,
     * {"pageSize":30,"preloadCount":4} gives size 30 and threshold 4. With
     * {"pageSize":0,"preloadCount":4} the normalized size and threshold 6 are kept.
     */
    public LasDatasource(SCore core, SessionIdManager sessionIdManager) {
        super(core);
        this.sessionIdManager = sessionIdManager;
        //初始化abTest的pageSize
        int size = ConfigCenter.normalizePageSize(h().getPageSize());

        // Default prerequest threshold, used when the A/B value is absent, cannot be parsed or
        // fails the range check.
        int threshold = 6;
        SCore globalCore = com.ali.ha.fulltrace.d_2.a;
        if (globalCore != null) {
            SFSrpConfig.ListConfig listConfig = (SFSrpConfig.ListConfig) globalCore.g().f();
            //"config":"{\"pageSize\": 50 ,\"preloadCount\": 6}"
            String config = AbTestHelper.getAbValue("search", "srp_preload", "16850716961197", "config", "");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(config);
                    // A missing key leaves both defaults in place; a parse exception is logged and
                    // also keeps the defaults.
                    if (jsonObject != null && jsonObject.containsKey("pageSize") && jsonObject.containsKey("preloadCount")) {
                        int ab = jsonObject.getIntValue("pageSize");
                        int threAb = jsonObject.getIntValue("preloadCount");
                        if (ab > 0 && threAb >= 0) {
                            size = ab;
                            threshold = threAb;
                        }
                    }

                } catch (Exception e) {
                    Logger.e("LasDatasource", com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("getAbTestPageSize ", e));
                }
            }
            // Assigned whenever the global core exists, so without a valid A/B value the shared
            // list config is set to 6 rather than left at an earlier value.
            listConfig.PREREQUEST_THRESHOLD = threshold;
        }
        // Applied even when the global core is null; only the threshold depends on that core.
        h().setPageSize(size);
        Logger.i("LasDatasource", "init: size=" + size + ",this=" + this);
    }

    public void setTitle(String t) {
        this.title = t;
    }

    @Override
    public final void saveInstance(Bundle bundle) {
        super.saveInstance(bundle);
        bundle.putString("title", title);
        // Only title and firstSearch are persisted here; all other fields start over after a
        // restore.
        bundle.putBoolean("firstSearch", firstSearch);
    }

    @Override
    public final void restoreInstance(Bundle bundle) {
        super.restoreInstance(bundle);
        title = bundle.getString("title");
        // Bundle.getBoolean returns false for a missing key, so a Bundle without this entry makes
        // the next result take the later-page path.
        firstSearch = bundle.getBoolean("firstSearch");
    }

    @Override
    public String getKeyword() {
        // The keyword is always the "q" entry of the current parameters.
        return getCurrentParam().getParamValue("q");
    }

    public void setLasFilterType(String type){
        this.lasFilterType = type;
    }

    public String getLasFilterType(){
        return this.lasFilterType;
    }

    /**
     * Null until the first result carrying a "preposeFilter" mod has been processed by m.
     */
    public LasSrpTopFilterBean getmSortBarBean() {
        return sortBarBean;
    }

    @Override
    public final boolean doNewSearch() {
        return super.doNewSearch();
    }

    public SearchParamImpl getFilterParam() {
        return filterParam;
    }

    public void setFilterParam(String key, String value) {
        filterParam.setParam(key, value);
    }

    /**
     * Empties the current parameters and copies filterParam into them. The multi-value keys ppath,
     * color and normal are copied as value sets, and every other key is copied as a single string.
     * So {color:[red, blue], sort:price} becomes two color values plus sort=price.
     */
    public final void restoreFilterParam() {
        getCurrentParam().removeAllParams();
        for (String key : filterParam.createUrlParams().keySet()) {
            if ("ppath".equals(key) || "color".equals(key) || "ppath".equals(key) || "normal".equals(key)) {
                getCurrentParam().addParamSetValues(key, filterParam.getParamValueSet(key));
            } else {
                getCurrentParam().setParam(key, filterParam.getParamStr(key));
            }

        }
    }

    /**
     * The reverse of restoreFilterParam, with one difference: subScenario takes
     * SearchConfig.subScenario instead of the current value. It ends by clearing lasFilterType.
     */
    public final void backupFilterParam() {
        filterParam.removeAllParams();

        for (String key : getCurrentParam().createUrlParams().keySet()) {
            if ("ppath".equals(key) || "color".equals(key) || "ppath".equals(key) || "normal".equals(key)) {
                filterParam.addParamSetValues(key, getCurrentParam().getParamValueSet(key));
            } else {
                if (key.equals("subScenario")) {
                    filterParam.setParam(key, com.zalnotra.android.search.SearchConfig.subScenario);
                } else {
                    filterParam.setParam(key, getCurrentParam().getParamStr(key));
                }

            }
        }

        this.setLasFilterType(null);
    }

    /**
     * Builds a placeholder result from a fixed JSON product and a single "all" tab, then hands it
     * on as if it were a response. pendingReset is raised first so that the next m call can undo
     * it.
     */
    public final void loadMockData(){
        pendingReset = true;
        LasSearchResult mSearchResult = new LasSearchResult(true);
        JSONObject first = JSON.parseObject("{\n" +
                "\t\"originalPrice\": \"549.00\",\n" +
                "\t\"discount\": \"-9%\",\n" +
                "\t\"tItemType\": \"nt_product\",\n" +
                "\t\"ratingScore\": \"0\",\n" +
                "\t\"price\": \"499.00\",\n" +
                "\t\"review\": \"\",\n" +
                "\t\"originalPriceShow\": \"$549.00\",\n" +
                "\t\"image\": \"\",\n" +
                "\t\"brandName\": \"Xiaomi\",\n" +
                "\t\"restrictedAge\": 0,\n" +
                "\t\"priceShow\": \"$499.00\",\n" +
                "\t\"name\": \"\",\n" +
                "\t\"location\": \"Singapore\",\n" +
                "\t\"isFake\": \"1\"\n" +
                "}");
        int count = 6;
        BaseCellBean cell = mSearchResult.c().b().b(first, mSearchResult, null);

        // Adds at most six cells and stops at once if the parser returns null, leaving the result
        // with no cells.
        for (int i = 0; i < count && cell != null; i++) {
            cell.pagePos = i;
            cell.pageSize = 6;
            cell.pageNo = mSearchResult.getPageNo();
            if (cell instanceof ProductCellBean) {
                ProductCellBean product = (ProductCellBean) cell;
                product.data.put("pagePos", i);
                product.data.put("pageSize", 6);
                product.data.put("pageNo", mSearchResult.getPageNo());
            }
            mSearchResult.addCell(cell);
        }
        // Waterfall style ("wf"), with the gap taken from ListStyleProviderImpl.listBoundWidth.
        ResultMainInfoBean mainInfo = ResultMainInfoBean.createDefault();
        mainInfo.style = ListStyle.fromString("wf");
        mainInfo.wfgap = ListStyleProviderImpl.listBoundWidth;
        mSearchResult.setMainInfo(mainInfo);

        int pageSize = SearchConstants.DEFAULT_PAGE_SIZE;

        JSONObject tab = JSON.parseObject("{\n" +
                "    \"tabs\": [\n" +
                "        {\n" +
                "            \"tabAction\": {\n" +
                "                \"param\": \"all\",\n" +
                "                \"type\": \"native\"\n" +
                "            },\n" +
                "            \"bizName\": \"all\",\n" +
                "            \"pos\": 0,\n" +
                "            \"show\": {\n" +
                "                \"data\": {\n" +
                "                    \"img_normal\": \"https://img.shop.example/g/tps/tfs/TB12GAIu1T2gK0jSZFvXXXnFXXa-28-28.png\",\n" +
                "                    \"img_active\": \"https://img.shop.example/g/tps/tfs/TB1jwMJuVP7gK0jSZFjXXc5aXXa-28-28.png\"\n" +
                "                },\n" +
                "                \"domClass\": \"all\",\n" +
                "                \"text\": \"ALL\",\n" +
                "                \"type\": \"img_text\"\n" +
                "            },\n" +
                "            \"selected\": true\n" +
                "        }\n" +
                "    ],\n" +
                "    \"tItemType\": \"nt_tab\"\n" +
                "}\n");
        mSearchResult.setTabs(TabBean.parseBean(tab));

        // The same three calls are made with null in m when pendingReset is seen, which keeps the
        // placeholder and the real result from being mixed.
        setUserListStyle(ListStyle.fromString("wf"));
        p(mSearchResult);
        o(mSearchResult);
        triggerAfter(true, false, false);

    }

    /**
     * Does nothing while a filter load or a search task is running. Otherwise it marks
     * needRefreshItems and loads filters from filterParam, the panel copy, not from the current
     * parameters.
     */
    public final void requestFilter(LasSrpFilterView filterView) {
        FilterDataManager filterDataManager = FilterDataManager.getInstance();
        if (filterDataManager.isLoading() || isTaskRunning()) {
            return;
        }
        needRefreshItems = true;
        filterDataManager.loadFilter(filterView, filterParam);
    }

    /**
     * Post-request step. It first undoes any placeholder, then lets super.m process the result and
     * return hasMore. It then cleans up a successful new search, takes either the first-search
     * tracking branch or the later-page branch, and finally clears firstSearch.
     */
    protected boolean m(LasSearchResult searchResult, AbsSearchDatasource.SearchConfig searchConfig, long startTime, SearchTimeTrackEvent timeTrack) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LasDatasource", "onPostRequest");
        // Runs before super.m so the base processing starts from the cleared state, not from the
        // placeholder's.
        if (pendingReset) {
            this.o(null);
            this.p(null);
            this.setUserListStyle(null);
            pendingReset = false;
        }
        boolean hasMore = super.m(searchResult, searchConfig, startTime, timeTrack);
        if (searchConfig.isNewSearch) {
            if (searchResult.isSuccess()) {
                SearchParamImpl param = getCurrentParam();
                // Removed after a successful new search, so later page requests built from the
                // same parameter object no longer send it.
                param.removeParam("up_id");
                // Only an empty first page loses the sort bar; an empty later page keeps it.
                if (firstSearch && searchResult.getCellsCount() == 0) {
                    //第一页没有结果时去掉sortBar
                    searchResult.getMods().remove("sortBar");
                    searchResult.getMainInfo().layoutInfo.stickyHeaders.remove("sortBar");
                }
            }
        }

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LasDatasource",
                com.ali.ha.fulltrace.a_2.a("onPostRequest:").append(firstSearch).append("---cellsCount:").append(searchResult.getCellsCount()).toString());

        // First-search branch: posts a LasSearchTrackEvent carrying this result and datasource on
        // the bus from c().j(). It also keeps the sort bar, reports up to five item ids and
        // records the first pv id.
        if (this.firstSearch) {
            EventBus sfEventBus = c().j();
            SearchResultTrackEvent trackEvent = new LasSearchTrackEvent();
            trackEvent.result = searchResult;
            trackEvent.datasource = this;
            sfEventBus.post(trackEvent);
            sortBarBean = (LasSrpTopFilterBean) searchResult.getMod("preposeFilter");
            // Only product cells among the first five contribute their "itemId"; other cells are
            // skipped. The "_" step is left out only at index 0.
            int size = Math.min(searchResult.getCellsCount(), 5);
            if (size > 0) {
                String itemIdList = "";
                for (int i = 0; i < size; i ++) {
                    BaseCellBean baseCellBean = searchResult.getCell(i);
                    if (!(baseCellBean instanceof ProductCellBean)) {
                        continue;
                    }
                    if (i != 0) {
                        itemIdList = android.taobao.windvane.embed.a_2.a(itemIdList, "_");
                    }
                    ProductCellBean cellBean = (ProductCellBean) baseCellBean;
                    itemIdList = com.ali.ha.fulltrace.a_2.a(itemIdList)
                            .append(cellBean.data.getString("itemId")).toString();
                }
                JSONObject object = android.taobao.windvane.util.k_2.a("item_id_list", itemIdList);
                CpxUtHelper.getInstance().trackCpxEvent(object, "search");
            }
            setFirstPvId(searchResult.getFirstPvid());
        } else {
            // Later pages do not carry the sort bar themselves, so the one kept from the first
            // page is put back under "preposeFilter".
            searchResult.addMod("preposeFilter", sortBarBean);
            //当前页没有结果且总数大于已有条数时，矫正总数
            try {
                // Corrects the total when a page comes back empty. If the reported total is 120
                // but only 48 cells have accumulated, both h().setTotalNum and the accumulated
                // result's totalResult become 48.
                if (searchResult.getCellsCount() == 0 && getTotalSearchResult() != null) {
                    if (this.getTotalResultCount() > getTotalSearchResult().getCellsCount()) {
                        int sepcalCount = getTotalSearchResult().getCellsCount();
                        h().setTotalNum(sepcalCount);
                        getTotalSearchResult().getMainInfo().totalResult = sepcalCount;
                    }
                }
            } catch (Exception e) {
                // Any exception in the correction is reported and swallowed, so hasMore is still
                // returned.
                ExceptionReporter.reportException("search", "LasDatasource.onPostRequest", e);
            }
        }
        // Cleared after either branch, so only the first processed result takes the first-search
        // path until it is reset.
        firstSearch = false;
        return hasMore;
    }

    /**
     * 重置第一次搜索标记
     */
    public final void resetFirstSearch() {
        firstSearch = true;
    }

    public void setFirstSearch(boolean firstSearch) {
        this.firstSearch = firstSearch;
    }

    public void setNeedRefreshItems(boolean needRefreshItems) {
        this.needRefreshItems = needRefreshItems;
    }

    /**
     * 获取开始搜索时间
     */
    public long getStartSearchTime() {
        return startSearchTime;
    }

    /**
     * 设置开始搜索时间
     */
    public void setStartSearchTime(long startSearchTime) {
        this.startSearchTime = startSearchTime;
    }

    public String getFirstPvId() {
        return firstPvId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPageType() {
        // Returns null until a result exists; after that it returns the last page's pageType.
        if (getLastSearchResult() != null) {
            return getLastSearchResult().getMainInfo().pageType;
        }
        return null;
    }

    /**
     * Fallback order: the title of a successful accumulated result, then the title set by
     * setTitle, then the "title" parameter, then "q", then the default string resource. An empty
     * value at any step moves on to the next.
     */
    public String getTitle() {
        if (getTotalSearchResult() != null && getTotalSearchResult().isSuccess()
                && !TextUtils.isEmpty(getTotalSearchResult().getTitle())) {
            return getTotalSearchResult().getTitle();
        }

        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        String tempTitle = getCurrentParam().getParamValue("title");
        if (!TextUtils.isEmpty(tempTitle)) {
            return tempTitle;
        }
        tempTitle = getCurrentParam().getParamValue("q");
        if (!TextUtils.isEmpty(tempTitle)) {
            return tempTitle;
        }
        return com.taobao.android.searchbaseframe.c_2.f().getString(R.string.las_srp_default_title);

    }

    public SessionIdManager getSessionIdManager() {
        return sessionIdManager;
    }

    public void setFrom() {
        // Reads the "src" parameter (null if it is absent) and passes it to g_2.s unchanged.
        String from = getCurrentParam().getParamValue("src");
        android.taobao.windvane.cache.g_2.s(from);
    }

    public void setFirstPvId(String pvid) {
        this.firstPvId = pvid;
        Logger.i("LasDatasource", "setFirstPvId: firstPvId=" + pvid + ", this=" + this);
    }

    public void setUsingTabCache(boolean using) {

    }

    public String getLocalTab() {
        return localTab;
    }

    public void setLocalTab(String localTab) {
        this.localTab = localTab;
    }

    /**
     * Gets the bus through the base class's declared method "g" and replaces the bus's declared
     * fields "a" and "b" with empty maps before removing its sticky events. Any exception, such as
     * a missing method or field, is swallowed, so super.destroy always runs.
     */
    @Override
    public final void destroy() {
        //通过反射清空EventBus的内部字段

        try {
            Method method = AbsSearchDatasource.class.getDeclaredMethod("g");
            method.setAccessible(true);
            EventBus bus = (EventBus) method.invoke(this);
            if (bus != null) {
                Field subscriptionBundle = EventBus.class.getDeclaredField("b");
                subscriptionBundle.setAccessible(true);
                subscriptionBundle.set(bus, new HashMap<>());
                Field methodCache = EventBus.class.getDeclaredField("a");
                methodCache.setAccessible(true);
                methodCache.set(bus, new HashMap<>());
                bus.removeAllStickyEvents();
            }

        } catch (Exception e) {
            //skip
        }
        super.destroy();
    }

    /**
     * The API name passed as the first argument of every SearchUtils.trackRequest call made by
     * trackResult.
     */
    protected String y() {
        return "mtop.lazada.gsearch.appsearch";
    }

    /**
     * The cast holds for results from d and e, which both create LasSearchResult.
     */
    @Override
    public LasSearchResult getLastSearchResult() {
        return (LasSearchResult) super.getLastSearchResult();
    }

    @Override
    public LasSearchResult getTotalSearchResult() {
        return (LasSearchResult) super.getTotalSearchResult();
    }

    /**
     * Factory for empty results; each one is a LasSearchResult built with the core c() and the
     * new-search flag.
     */
    @Override
    @WorkerThread
    protected final SearchResult d(boolean isNewSearch) {
        return new LasSearchResult(c(), isNewSearch);
    }

    /**
     * clearAllFilters casts getLocalDataManager() to LasLocalManager, which relies on this
     * factory.
     */
    @Override
    protected final LocalDataManager i() {
        return new LasLocalManager();
    }

    @Override
    @NonNull
    protected SearchRequestAdapter<LasSearchResult> j() {
        return new LasNetDatasource(c());
    }

    /**
     * Bridges the base signature to the typed overload; a result that is not a LasSearchResult
     * would throw ClassCastException here.
     */
    @Override
    protected boolean m(SearchResult searchResult, AbsSearchDatasource.SearchConfig searchConfig, long startTime, SearchTimeTrackEvent timeTrack) {
        return m((LasSearchResult) searchResult, searchConfig, startTime, timeTrack);
    }

    /**
     * Chooses the data source in this order: preload data, then the cache when it is requested and
     * a provider exists, then the network. A failed result is tracked and returned before any
     * templates are merged. A successful one merges its templates and is passed to r. Each path is
     * tracked exactly once.
     */
    @Override
    protected final SearchResult e(AbsSearchDatasource.SearchConfig config, Map params, @NonNull SearchRequestAdapter requestAdapter
            , long startTime, SearchTimeTrackEvent timeTrack, SearchDatasource.CacheProvider cacheProvider) {
        boolean isNewSearch = config.isNewSearch;
        LasSearchResult result = new LasSearchResult(c(), isNewSearch);
        result.setSearchConfig(config);

        // Cache use needs both the config flag and a non-null provider; otherwise the network
        // branch runs.
        boolean requestCache = config.requestCache && cacheProvider != null;
        long requestExecuteStartTime = SystemClock.elapsedRealtime();

        try {

            Object data;
            if (config.preLoad != null) {
                result.setPreLoad(true);
                result.setCache(config.requestCache);
                timeTrack.preLoad = true;
                timeTrack.cache = config.requestCache;
                data = config.preLoad;
                requestAdapter.a(result, data, timeTrack);
            } else if (requestCache) {
                data = cacheProvider.a();
                // The cached value is cast to String; null or empty falls through to a network
                // request, and only a non-empty string is marked as cached.
                if (TextUtils.isEmpty((String) data)) {
                    requestAdapter.b(result, params, timeTrack, cacheProvider);
                } else {
                    result.setCache(requestCache);
                    timeTrack.cache = true;
                    requestAdapter.a(result, data, timeTrack);
                }
            } else {
                requestAdapter.b(result, params, timeTrack, cacheProvider);
            }

            // The early return skips template merging and r for failed results, so only successful
            // results change the stored templates.
            if (result.isFailed()) {
                this.trackResult(result, SystemClock.elapsedRealtime() - requestExecuteStartTime, timeTrack.mtopTime, params);
                return result;
            } else {
                this.mergeTemplates(result.getTemplates());
                this.getAllTemplates();
                this.r(result);
            }
        } catch (Throwable e) {
            SearchLogger.logError("LasDatasource", "doSearchRequest, request error", e);
            result.setResultError(new ResultError(0, "requestException"));
            ExceptionReporter.reportException("search", "LasDatasource.doSearchRequest", e);
        }
        this.trackResult(result, SystemClock.elapsedRealtime() - requestExecuteStartTime, timeTrack.mtopTime, params);
        return result;
    }

    protected void trackResult(@NonNull LasSearchResult result, long costTime, long mtopTime, Map<String, String> requestParams) {
        // When the caller passes a map, the four tracking keys are written into that same map. A
        // null error message is sent as the text "null" by String.valueOf.
        Map<String, String> params = requestParams == null ? new HashMap<>() : requestParams;
        params.put("mtopTime", String.valueOf(mtopTime));
        params.put("errorCode", String.valueOf(result.getErrorCode()));
        params.put("errorMessage", String.valueOf(result.getErrorMessage()));
        params.put("mtopCode", String.valueOf(result.getMtopCode()));

        SearchUtils.trackRequest(this.y(), result.isSuccess(), costTime, result.getServerTotalRt(), result.getCellsCount(), params);
    }

    @NonNull
    @Override
    protected Map b(@NonNull SearchParam searchParam) {
        // The cast assumes the base class passes a SearchParamImpl.
        return buildSearchParams((SearchParamImpl) searchParam);
    }

    /**
     * Builds the request map. For requests marked fromFilter=filter it first adds the selected
     * top-filter values to the current parameters. It then sets paging, session, size and
     * first-search entries, applies the base and server parameters, and adds the tab, style and
     * source parameters last so that they override earlier entries.
     */
    @NonNull
    protected Map<String, String> buildSearchParams(@NonNull SearchParamImpl searchParam) {

        if (sortBarBean != null && "filter".equals(searchParam.getParamValue("fromFilter"))) {
            for (TopFilterItemBean topFilterItemBean : sortBarBean.topFilters) {
                // A "switch" filter adds its own params when selected; any other filter adds the
                // params of each selected sub-item. Filters without a sub-list or sub-item data
                // are skipped.
                if ("switch".equals(topFilterItemBean.type)) {
                    List<TopFilterItemBean.Params> params = topFilterItemBean.params;
                    boolean selected = topFilterItemBean.selected;
                    if (selected) {
                        for (TopFilterItemBean.Params param : params) {
                            getCurrentParam().addParamSetValue(param.key, param.value);
                        }
                    }
                } else {
                    TopFilterItemBean.SubList subList = topFilterItemBean.subList;
                    if (subList == null) {
                        continue;
                    }
                    List<TopFilterItemBean> data = subList.data;
                    if (data == null) {
                        continue;
                    }
                    for (TopFilterItemBean topFilterItemBean1 : data) {
                        boolean subselected = topFilterItemBean1.selected;
                        if (subselected) {
                            List<TopFilterItemBean.Params> params = topFilterItemBean1.params;
                            for (TopFilterItemBean.Params param : params) {
                                getCurrentParam().addParamSetValue(param.key, param.value);
                            }
                        }
                    }
                }
            }
        }

        // Created after the top-filter values are added, so they appear in the map whenever
        // searchParam is the current parameter object.
        Map<String, String> params = searchParam.createUrlParams();

        boolean isFirstPage = this.getNextPage() == 1;
        if (isFirstPage) {
            if (sessionIdManager != null) {
                sessionId = sessionIdManager.generateSessionId();
            } else {
                // Without a manager, the session id becomes empty and a
                // "sessionId_generate_failed" custom hit is sent, once per first-page request.
                Logger.e("NoSessionIdManager", this.firstSearch ? "1" : "0", params);
                sessionId = "";
                UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("page_searchlist", 19999,
                        "sessionId_generate_failed", null, null, new HashMap<String, String>());
                UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
            }
        }
        params.put("page", String.valueOf(this.getNextPage()));
        params.put("sessionId", sessionId);
        params.put("page", String.valueOf(this.getNextPage()));

        int defaultPageSize = SearchConstants.DEFAULT_PAGE_SIZE;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DataSource",
                com.ali.ha.fulltrace.a_2.a("is not optimizer: ").append(getPageSize()).toString());
        params.put("n", String.valueOf(getPageSize()));
        params.put("firstSearch", String.valueOf(this.firstSearch));

        SearchParamsHelper.addBaseParams(params);
        String subScenario = params.get("subScenario");
        // Replaced only when both values are non-empty and differ. A request value "a" with
        // SearchConfig.subScenario "b" sends "b"; an empty request value is left as it is.
        if (!TextUtils.isEmpty(subScenario) && !TextUtils.isEmpty(com.zalnotra.android.search.SearchConfig.subScenario)) {
            if (!subScenario.equals(com.zalnotra.android.search.SearchConfig.subScenario)) {
                params.put("subScenario", com.zalnotra.android.search.SearchConfig.subScenario);
            }
        }

        LasSearchResult lastSearchResult = getLastSearchResult();
        // Echoes back the serverParams the last result returned; with no previous result or an
        // empty value, no entry is added.
        String serverParams = lastSearchResult != null ? lastSearchResult.getMainInfoExt().serverParams : null;
        if (!TextUtils.isEmpty(serverParams)) {
            params.put("serverParams", serverParams);
        }
        SearchParamsHelper.addServerParams(params);
        // Put after addServerParams, so a non-empty local tab overrides any "tab" entry already in
        // the map.
        if (!TextUtils.isEmpty(localTab)) {
            params.put("tab", localTab);
        }
        ListStyle userListStyle = getUserListStyle();
        if (userListStyle != null) {
            params.put("style", userListStyle.getValue());
        }

        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.appendSourceParams(params);
        c().l().a("LasDatasource", "final SearchParam: " + params);
        return params;

    }

    /**
     * Returns true when a tab other than "all", a filter group or a promotion filter is active.
     * The filter and promotion parts are also kept in filterSelected and promotionSelected.
     * Without a successful accumulated result, both parts are false.
     */
    public final boolean hasActiveFilter() {
        LasSearchResult searchResult = this.getTotalSearchResult();
        boolean hasFilter = false;
        if (searchResult != null && !searchResult.isFailed()) {
            //筛选条件
            FilterBean filter = (FilterBean)searchResult.getMod("filter");
            if (filter != null && !filter.filterItems.isEmpty()){
                for (BaseFilterGroupBean group : filter.filterItems){
                    if (group == null) {
                        continue;
                    }
                    // On "SearchListCategory" pages, category and virtualCategory groups do not
                    // count, so the page's own category is not reported as an applied filter.
                    if ((this.getTotalSearchResult() != null) && ("SearchListCategory".equals(getTotalSearchResult().getMainInfo().pageType))
                        && ("category".equals(group.urlKey) || "virtualCategory".equals(group.urlKey))) {
                        continue;
                    }
                    if (group.getSelectedCount() > 0){
                        hasFilter = true;
                        break;
                    }
                }
            }

        }
        filterSelected = hasFilter;

        promotionSelected = false;

        if (!TextUtils.isEmpty(getCurrentParam().getParamValue("pfilter"))) {
            promotionSelected = true;
        }
        if (getTotalSearchResult() != null) {
            if (!getTotalSearchResult().isFailed()) {
                PromotionFilterBean promotionBean = (PromotionFilterBean) getTotalSearchResult().getMod("promotionfilter");
                // The first selected button makes the flag true. When no button is selected, the
                // "promotion_tags" key decides, and the same key decides when the mod is missing
                // or has no buttons.
                if (promotionBean != null && !promotionBean.buttons.isEmpty()) {
                    for (PromotionFilterBean.PromotionButtonBean button: promotionBean.buttons) {
                        if (button.selected) {
                            promotionSelected = true;
                            break;
                        } else {
                            promotionSelected = false;
                        }
                    }

                    if (!promotionSelected) {
                        promotionSelected = this.getCurrentParam().containsKey("promotion_tags");
                    }
                } else {
                    promotionSelected = getCurrentParam().containsKey("promotion_tags");
                }
            } else {
                //如果搜索失败，默认计算为没有活性筛选
                promotionSelected = false;
            }

        } else {
            promotionSelected = false;
        }

        String selectedTab = getCurrentParam().getParamValue("tab");
        // The comparison ignores case, so "ALL" and "all" both count as no tab, while "Mall"
        // counts as a selected tab.
        boolean tabSelected = !TextUtils.isEmpty(selectedTab) && !"all".equals(selectedTab.toLowerCase());
        return tabSelected || filterSelected || promotionSelected;
    }

    /**
     * Clears every filter from filterParam in filter mode, otherwise from the current parameters.
     * The parameter that defines the search scenario (keyword, category, brand, store or pool) is
     * read first and written back at the end. For example, a "brand" search keeps its ppath even
     * though ppath is removed with the other filters.
     */
    public final void clearAllFilters(boolean keepSortStatus) {
        SearchParamImpl param;
        String[] keyValue = null;
        if (LasParamConstant.isFilterMode()) {
            param = getFilterParam();
        } else {
            param = getCurrentParam();
        }
        if (param != null && param.containsKey("search_scenario")) {
            String scenario = param.getParamStr("search_scenario");
            String key = null;
            switch (scenario) {
                case "keyword":
                    key = "q";
                    break;
                case "category":
                    key = "baseUrlKey";
                    break;
                case "brand":
                    key = "ppath";
                    break;
                case "store":
                    // A store is identified by shopId when present, otherwise by store_url_key.
                    key = param.containsKey("shopId")
                            ? "shopId"
                            : "store_url_key";
                    break;
                // A lowercase "poolid" is kept directly; otherwise "poolId" is tried, and it is
                // kept only if present. An unknown scenario keeps nothing.
                case "poolid":
                    if (param.containsKey("poolid")) {
                        key = "poolid";
                        keyValue = new String[]{"poolid", param.getParamStr("poolid")};
                    } else {
                        key = "poolId";
                    }
                    break;
            }
            if (key != null && param.containsKey(key)) {
                keyValue = new String[]{key, param.getParamStr(key)};
            }
        }
        // 清除tab
        setLocalTab("");
        param.removeParam("tab");
        // 清除前置筛选
        LasLocalManager lasLocalManager = (LasLocalManager) getLocalDataManager();
        // Removes each key that the local manager recorded as a selected pre-filter before
        // resetFilter clears that record.
        for (String clearKey : lasLocalManager.selectedFilterKey) {
            param.removeParam(clearKey);
        }

        lasLocalManager.resetFilter();
        // 清除促销筛选
        param.removeParam("pfilter");
        param.removeParam("fromFilter");
        param.removeParam("promotion_tags");
        // url_key falls back to baseUrlKey, then to store_url_key, and is removed when neither
        // exists; the nested "params" JSON below gets the same treatment.
        if (param.containsKey("baseUrlKey")) {
            String baseUrlKey = param.getParamValue("baseUrlKey");
            param.setParam("url_key", baseUrlKey);
        } else if (param.containsKey("store_url_key")) {
            String baseUrlKey = param.getParamValue("store_url_key");
            param.setParam("url_key", baseUrlKey);
        } else {
            param.removeParam("url_key");
        }
        param.removeParam("cate_path");

        String paramsValue = param.getParamValue("params");
        // If "params" is not valid JSON, the failure is reported and the entry is left unchanged.
        if (!TextUtils.isEmpty(paramsValue)) {
            try {
                JSONObject paramsUrl = JSON.parseObject(paramsValue);
                paramsUrl.remove("pfilter");

                if (param.containsKey("baseUrlKey")) {
                    String baseUrlKey = param.getParamValue("baseUrlKey");
                    paramsUrl.put("url_key", baseUrlKey);
                } else if (param.containsKey("store_url_key")) {
                    String baseUrlKey = param.getParamValue("store_url_key");
                    paramsUrl.put("url_key", baseUrlKey);
                } else {
                    paramsUrl.remove("url_key");
                }

                paramsUrl.remove("cate_path");
                param.setParam("params", paramsUrl.toString());
            } catch (Throwable e) {
                ExceptionReporter.reportException("search", "LasDatasource.clearPromotionFilters", e);
            }
        }
        if (getTotalSearchResult() != null) {
            // Also removes every key named in the accumulated result's filters, which covers
            // filter keys beyond the fixed list below.
            for (String key : getTotalSearchResult().getFilters().keySet()) {
                param.removeParam(key);
            }
        }

        param.removeParam("ppath");
        param.removeParam("price");
        // Sort is removed unless both g_2.t() returns true and keepSortStatus is set.
        if (!android.taobao.windvane.cache.g_2.t() || !keepSortStatus) {
            param.removeParam("sort");
        }
        param.removeParam("size");
        param.removeParam("color");
        param.removeParam("normal");
        // The scenario key is restored only when both its name and its value are non-empty.
        if (keyValue != null && !TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
            param.setParam(keyValue[0], keyValue[1]);
        }
    }

    // The names other callers use for the filter operations above.

    /** Whether a tab, filter or promotion filter is applied (see hasActiveFilter). */
    public final boolean isFilterApplied() {
        return hasActiveFilter();
    }

    /**
     * Same result as hasActiveFilter, including its updates to filterSelected and
     * promotionSelected.
     */
    public final boolean hasFilter() {
        return hasActiveFilter();
    }

    public final boolean hasFilters() {
        return hasActiveFilter();
    }

    public final void resetFilter(boolean keepSortStatus) {
        clearAllFilters(keepSortStatus);
    }

    public final void backupFilterParams() {
        backupFilterParam();
    }

    /** Makes the filter panel's parameters the search's parameters. */
    public final void applyFilterParams() {
        restoreFilterParam();
    }

    /** Whether the filter panel's parameters differ from the search's. */
    public final boolean isFilterChanged() {
        // Compares the two URL parameter maps entry by entry, so a different order of the same
        // entries does not count as a change.
        return !filterParam.createUrlParams().equals(getCurrentParam().createUrlParams());
    }

    public final void addSelectedItem(LasSrpFilterView filterView, JSONObject item) {
        updateFilterItem(filterView, item);
    }

    /** Empties the panel's selected items. */
    public final void resetSelectedItems(LasSrpFilterView filterView) {
        // Also drops the "filter" summary from filterMap, but unlike updateFilterItem it does not
        // push the emptied map anywhere.
        if (filterView != null && filterView.H() != null) {
            filterView.H().getData().clear();
        }
        filterMap.remove("filter");
    }

    /**
     * Only stored here; within this class, isAppendMode is the only reader.
     */
    private boolean appendMode;

    /** Whether the next search adds to the results instead of replacing them. */
    public final boolean isAppendMode() {
        return appendMode;
    }

    public final void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    public final void t(boolean appendMode) {
        setAppendMode(appendMode);
    }

    /** A search run again from scratch takes the first-search path (tracking, sort bar). */
    public final void prepareNewSearch() {
        resetFirstSearch();
    }

    /** Shows placeholder cells until the real answer comes (see loadMockData). */
    public final void postFakeResponse() {
        loadMockData();
    }

    /** Whether the results shown are the placeholders. */
    public final boolean isFakeResponse() {
        // True from loadMockData until the next m call clears pendingReset.
        return pendingReset;
    }

    /** A copy of the search's parameters. */
    public final Map<String, String> getParamsSnapShot() {
        return new HashMap<>(getCurrentParam().createUrlParams());
    }

    /**
     * Updates the selected-item list returned by filterView.H().getData() and then rebuilds the
     * summary in filterMap. Multi-select keys add to the front or remove one match. Sizes are kept
     * within a single category. virtualCategory and price are single-choice. Other keys leave the
     * list unchanged but still refresh the summary.
     */
    public final void updateFilterItem(LasSrpFilterView filterView, JSONObject newItem) {
        if (filterView == null) return;

        String value = newItem.getString("value");
        String key = newItem.getString("urlKey");

        // The "tab" key is handled as multi-select only for the values "freeShipping" and "Mall";
        // other tab values change nothing in the list.
        if ("ppath".equalsIgnoreCase(key)
            || "color".equalsIgnoreCase(key)
            || "normal".equalsIgnoreCase(key)
            || ("tab".equalsIgnoreCase(key) && ("freeShipping".equals(value) || "Mall".equals(value)))) {
            // On deselect, only the first item with the same urlKey and value is removed, and an
            // empty value removes nothing. On select, the item goes to the front without a
            // duplicate check.
            if (!newItem.getBooleanValue("selected")) {
                if (!TextUtils.isEmpty(value)) {
                    for (int i = 0; i < filterView.H().getData().size(); i++) {
                        JSONObject oldItem = filterView.H().getData().getJSONObject(i);
                        if (key.equals(oldItem.getString("urlKey")) && value.equals(oldItem.getString("value"))) {
                            filterView.H().getData().remove(oldItem);
                            break;
                        }
                    }
                }
            } else {
                filterView.H().getData().add(0, newItem);
            }
        } else if ("size".equalsIgnoreCase(key)) {
            // On deselect, every size with the same value and categoryId is removed. On select,
            // sizes from other categories go first: with size M of category 10 selected, choosing
            // size L of category 20 removes M and puts L at the front.
            if (!newItem.getBooleanValue("selected")) {
                String categoryId = newItem.getString("categoryId");
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(categoryId)) {
                    JSONArray TBRemoveNodes = new JSONArray();
                    for (int i = 0; i < filterView.H().getData().size(); i++) {
                        JSONObject oldItem = filterView.H().getData().getJSONObject(i);
                        if (key.equals(oldItem.getString("urlKey")) && value.equals(oldItem.getString("value")) && categoryId.equals(oldItem.getString("categoryId"))) {
                            TBRemoveNodes.add(oldItem);
                        }
                    }
                    filterView.H().getData().removeAll(TBRemoveNodes);
                }
            } else {
                String categoryId = newItem.getString("categoryId");
                if (!TextUtils.isEmpty(categoryId)) {
                    JSONArray TBRemoveNodes = new JSONArray();
                    for (int i = 0; i < filterView.H().getData().size(); i++) {
                        JSONObject oldItem = filterView.H().getData().getJSONObject(i);
                        if (key.equals(oldItem.getString("urlKey")) && !categoryId.equals(oldItem.getString("categoryId"))) {
                            TBRemoveNodes.add(oldItem);
                        }
                    }
                    filterView.H().getData().removeAll(TBRemoveNodes);
                }
                filterView.H().getData().add(0, newItem);
            }
        } else if ("virtualCategory".equalsIgnoreCase(key)) {
            // Removes the first existing virtualCategory item, then adds the new one only if it
            // has both routeId and value, so an item without them works as a clear.
            for (int i = 0; i < filterView.H().getData().size(); i++) {
                JSONObject oldItem = filterView.H().getData().getJSONObject(i);
                if (key.equals(oldItem.getString("urlKey"))) {
                    filterView.H().getData().remove(oldItem);
                    break;
                }
            }
            if (!TextUtils.isEmpty(newItem.getString("routeId")) && !TextUtils.isEmpty(newItem.getString("value"))) {
                filterView.H().getData().add(0, newItem);
            }
        } else if ("price".equalsIgnoreCase(key)) {
            // Keeps at most one price item, and adds the new one only if it has a start or an end
            // price.
            for (int i = 0; i < filterView.H().getData().size(); i++) {
                JSONObject oldItem = filterView.H().getData().getJSONObject(i);
                if (key.equals(oldItem.getString("urlKey"))) {
                    filterView.H().getData().remove(oldItem);
                    break;
                }
            }
            if (!TextUtils.isEmpty(newItem.getString("startPrice")) || !TextUtils.isEmpty(newItem.getString("endPrice"))) {
                filterView.H().getData().add(0, newItem);
            }
        }
        // Rebuilds the summary from a copy of the list. Items lacking urlKey or type are skipped.
        // A "normal" type contributes its name, a tab contributes its value, and any other item
        // contributes its urlKey, each built with a ";" argument.
        if (filterView.H() != null) {
            //update item list
            JSONArray selectedItems = new JSONArray(filterView.H().getData());
            StringBuilder builder = new StringBuilder();
            String item = null;
            for (int i = 0; i < selectedItems.size(); i++) {
                JSONObject jsonObject = selectedItems.getJSONObject(i);
                String urlKey = jsonObject.getString("urlKey");
                String type = jsonObject.getString("type");
                if (TextUtils.isEmpty(urlKey) || TextUtils.isEmpty(type)) {
                    continue;
                }
                if (type.equals("normal")) {
                    String name = jsonObject.getString("name");
                    if (!TextUtils.isEmpty(name)) {
                        builder.append(android.taobao.windvane.cache.a_2.d(new StringBuilder(), name, ";"));
                    }
                } else if (urlKey.equals("tab")) {
                    value = jsonObject.getString("value");
                    if (!TextUtils.isEmpty(value)) {
                        builder.append(android.taobao.windvane.cache.a_2.d(new StringBuilder(), value, ";"));
                    }
                } else {
                    builder.append(android.taobao.windvane.embed.a_2.a(urlKey, ";"));
                }
            }
            // Drops the final character of the built text; when nothing was appended, item stays
            // null and the "filter" entry is set to null.
            if (builder.length() > 0) {
                item = builder.substring(0, builder.length() - 1);
            }
            filterMap.put("filter", item);
            // The map is pushed only when a context is held; without one, filterMap is updated but
            // nothing is notified.
            if (SearchContextHolder.getInstance().getContext() != null) {
                SearchGlobal.getInstance().getOrCreateDinamic(SearchContextHolder.getInstance().getContext()).b().w(null, filterMap);
            }
        }
    }

}
