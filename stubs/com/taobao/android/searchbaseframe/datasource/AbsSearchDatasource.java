// Stands in for com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource of the search base frame: a
// search's state: its core, its parameters, the templates it knows, the last page's result and all pages' result,
// and its subscribers (an EventBus of its own).
package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class AbsSearchDatasource<A, B, C> extends SearchDatasource {
    protected SCore mCore;
    private final SearchParamImpl currentParam = new SearchParamImpl();
    private final Map<String, TemplateBean> templates = new HashMap<>();
    private final EventBus bus = new EventBus();
    private BaseSearchResult lastSearchResult;
    private BaseSearchResult totalSearchResult;
    private int currentPage;
    private final PageInfo pageInfo = new PageInfo();

    public AbsSearchDatasource() {
    }

    public AbsSearchDatasource(SCore core) {
        mCore = core;
    }

    /** How one search runs: new or next page, from the cache or preloaded data. */
    public static class SearchConfig {
        public boolean isNewSearch;
        public boolean requestCache;
        public Object preLoad;
    }

    /** Paging: page size and total count. */
    public static class PageInfo {
        private int pageSize = 20;
        private int totalNum;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

    /** The core. */
    public SCore c() {
        return mCore;
    }

    public SCore getCore() {
        return mCore;
    }

    public void setCore(SCore core) {
        mCore = core;
    }

    /** Paging. */
    public PageInfo h() {
        return pageInfo;
    }

    public SearchParamImpl getCurrentParam() {
        return currentParam;
    }

    public String getParamValue(String key) {
        return currentParam.getParamValue(key);
    }

    public String getParamStr(String key) {
        return currentParam.getParamStr(key);
    }

    public void setParam(String key, String value) {
        currentParam.setParam(key, value);
    }

    public void removeParam(String key) {
        currentParam.removeParam(key);
    }

    public void removeParam(String key, String value) {
        currentParam.removeParamSetValue(key, value);
    }

    public void removeAllParams() {
        currentParam.removeAllParams();
    }

    public String getKeyword() {
        return getParamValue("q");
    }

    public String getTab() {
        return getParamValue("tab");
    }

    public TemplateBean getTemplate(String name) {
        return templates.get(name);
    }

    @SuppressWarnings("unchecked")
    public void mergeTemplates(Map newTemplates) {
        if (newTemplates != null) {
            templates.putAll(newTemplates);
        }
    }

    public Map<String, TemplateBean> getAllTemplates() {
        return templates;
    }

    public BaseSearchResult getLastSearchResult() {
        return lastSearchResult;
    }

    public BaseSearchResult getTotalSearchResult() {
        return totalSearchResult;
    }

    protected void setLastSearchResult(BaseSearchResult result) {
        lastSearchResult = result;
    }

    protected void setTotalSearchResult(BaseSearchResult result) {
        totalSearchResult = result;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    protected void setCurrentPage(int page) {
        currentPage = page;
    }

    /** The total of the search, from the results' main info. */
    public int getTotalResultCount() {
        BaseSearchResult total = totalSearchResult;
        return total != null && total.getMainInfo() != null ? total.getMainInfo().totalResult : 0;
    }

    /** The list style the results ask for (list by default). */
    public ListStyle getUIListStyle() {
        BaseSearchResult total = totalSearchResult;
        if (total != null && total.getMainInfo() != null && total.getMainInfo().style != null) {
            return total.getMainInfo().style;
        }
        return ListStyle.LIST;
    }

    public boolean hasNextPage() {
        BaseSearchResult total = totalSearchResult;
        return total != null && total.getCellsCount() < getTotalResultCount();
    }

    public void doLoadCacheSearch() {
    }

    public boolean doNewSearch() {
        return false;
    }

    public boolean doNextPageSearch() {
        return false;
    }

    public void postEvent(Object event) {
        bus.post(event);
    }

    public void subscribe(Object subscriber) {
        if (subscriber != null && !bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber);
            } catch (RuntimeException noHandler) {
                // a subscriber without onEvent methods has nothing to receive
            }
        }
    }

    public void unsubscribe(Object subscriber) {
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
