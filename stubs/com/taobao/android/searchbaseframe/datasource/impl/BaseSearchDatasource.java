// Stands in for com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource of the search base frame: a
// datasource that runs its searches: b builds the request parameters, d makes an empty result, e runs the request
// through the request adapter (j) in the background, m takes the result in on the main thread (the last page and
// all pages so far); then triggerAfter sends a SearchResultEvent to the subscribers.
package com.taobao.android.searchbaseframe.datasource.impl;

import android.os.AsyncTask;
import android.util.Log;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.HashMap;
import java.util.Map;

public class BaseSearchDatasource<A, B> extends AbsSearchDatasource<A, Object, B> {
    private final Map<String, String> bizParams = new HashMap<>();
    private ListStyle userListStyle;
    private volatile boolean taskRunning;
    private int nextPage = 1;

    public BaseSearchDatasource() {
    }

    public BaseSearchDatasource(SCore core) {
        super(core);
    }

    /** The request parameters: every parameter with a value, then the biz params. */
    protected Map b(SearchParam param) {
        Map<String, String> out = param instanceof com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl
                ? ((com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl) param).createUrlParams()
                : new HashMap<>();
        out.putAll(bizParams);
        if (out instanceof HashMap) {
            s((HashMap) out);
        }
        return out;
    }

    /** Adds the datasource's own params to a request's params (none in the base). */
    protected void s(HashMap params) {
    }

    /** A new, empty result. */
    protected SearchResult d(boolean isNewSearch) {
        return new BaseSearchResult(getCore(), isNewSearch);
    }

    /** Runs the request; the base asks the adapter for the answer. */
    protected SearchResult e(SearchConfig config, Map params, SearchRequestAdapter requestAdapter, long startTime,
                             SearchTimeTrackEvent timeTrack, SearchDatasource.CacheProvider cacheProvider) {
        SearchResult result = d(config.isNewSearch);
        requestAdapter.b(result, params, timeTrack, cacheProvider);
        return result;
    }

    protected LocalDataManager i() {
        return null;
    }

    /** The request adapter; none in the base. */
    protected SearchRequestAdapter j() {
        return null;
    }

    /** A good result came in and its templates are merged (on the request thread); a hook for subclasses. */
    protected void r(SearchResult result) {
    }

    /** Takes a result in (the last page, and all pages so far). */
    protected boolean m(SearchResult result, SearchConfig config, long startTime, SearchTimeTrackEvent timeTrack) {
        if (!(result instanceof BaseSearchResult)) {
            return false;
        }
        BaseSearchResult page = (BaseSearchResult) result;
        setLastSearchResult(page);
        if (config.isNewSearch || getTotalSearchResult() == null) {
            setTotalSearchResult(page);
            setCurrentPage(1);
        } else if (page.isSuccess()) {
            for (Object cell : page.getCells()) {
                getTotalSearchResult().addCell((com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean) cell);
            }
            setCurrentPage(getCurrentPage() + 1);
        }
        return true;
    }

    @Override
    public boolean doNewSearch() {
        return search(true);
    }

    @Override
    public boolean doNextPageSearch() {
        if (!hasNextPage()) {
            return false;
        }
        return search(false);
    }

    public void doSilentNewSearch() {
        search(true);
    }

    private boolean search(boolean isNew) {
        final SearchRequestAdapter adapter = j();
        if (adapter == null || taskRunning) {
            return false;
        }
        taskRunning = true;
        nextPage = isNew ? 1 : getCurrentPage() + 1;
        final SearchConfig config = new SearchConfig();
        config.isNewSearch = isNew;
        triggerBefore(isNew, false, false);
        final Map params = b(getCurrentParam());
        final long start = System.currentTimeMillis();
        final SearchTimeTrackEvent timeTrack = new SearchTimeTrackEvent();
        // Like the frame's request tasks: the request in the background, the result taken in on the main thread.
        new AsyncTask<Void, Void, SearchResult>() {
            @Override
            protected SearchResult doInBackground(Void... voids) {
                try {
                    return e(config, params, adapter, start, timeTrack, null);
                } catch (RuntimeException ex) {
                    Log.e("BaseSearchDatasource", "search failed", ex);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(SearchResult done) {
                taskRunning = false;
                if (done == null) {
                    postEvent(new SearchResultEvent(BaseSearchDatasource.this, isNew, false));
                    return;
                }
                m(done, config, start, timeTrack);
                triggerAfter(isNew, false, false);
            }
        }.execute();
        return true;
    }

    /** Tells the subscribers that a search starts. */
    public void triggerBefore(boolean isNew, boolean isPreLoad, boolean isCache) {
        postEvent(new com.taobao.android.searchbaseframe.event.g_2(isNew));
    }

    /** Tells the subscribers that a search finished (or replays one): the last result taken in is the answer. */
    public void triggerAfter(boolean isNew, boolean isPreLoad, boolean isCache) {
        BaseSearchResult last = getLastSearchResult();
        postEvent(new SearchResultEvent(this, isNew, last != null && last.isSuccess()));
    }

    /** The page the running (or next) search asks for. */
    public int getNextPage() {
        return nextPage;
    }

    public boolean isTaskRunning() {
        return taskRunning;
    }

    public void setBizParam(String key, String value) {
        bizParams.put(key, value);
    }

    public Map<String, String> getBizParams() {
        return bizParams;
    }

    public void setParams(java.util.Map params) {
        if (params != null) {
            for (Object k : params.keySet()) {
                Object v = params.get(k);
                setParam(String.valueOf(k), v == null ? null : String.valueOf(v));
            }
        }
    }

    public ListStyle getUserListStyle() {
        return userListStyle;
    }

    public void setUserListStyle(Object style) {
        userListStyle = style instanceof ListStyle ? (ListStyle) style : null;
    }

    @Override
    public ListStyle getUIListStyle() {
        return userListStyle != null ? userListStyle : super.getUIListStyle();
    }

    public void removeCellFromTotal(Object cell) {
        if (getTotalSearchResult() != null) {
            getTotalSearchResult().getCells().remove(cell);
        }
    }

    public Object getLocalDataManager() {
        return i();
    }

    public String getTrackingPageName() {
        return null;
    }

    /** The datasource's name in tracking (none in the base). */
    public String getTrackingName() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPageSize() {
        return (T) Integer.valueOf(h().getPageSize());
    }

    public void destroy() {
    }

    public void restoreInstance(android.os.Bundle bundle) {
    }

    public void saveInstance(android.os.Bundle bundle) {
    }

    // Short names of the callers.

    public void F() {
    }

    /** Sets the total result slot (all pages so far); null empties it. */
    public Object o(Object result) {
        setTotalSearchResult((BaseSearchResult) result);
        return null;
    }

    /** Sets the last page's result slot; null empties it. */
    public void p(Object result) {
        setLastSearchResult((BaseSearchResult) result);
    }
}
