// Stands in for com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource;

public class AbsSearchDatasource<A, B, C> {
    public AbsSearchDatasource() {
    }

    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public static class SearchConfig {
    }

    public void doLoadCacheSearch() {
    }

    public boolean doNewSearch() {
        return false;
    }

    public boolean doNextPageSearch() {
        return false;
    }

    public com.taobao.android.searchbaseframe.datasource.result.SearchResult getLastSearchResult() {
        return null;
    }

    public com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult getTotalSearchResult() {
        return null;
    }

    public Object hasNextPage() {
        return null;
    }

    public void subscribe(Object p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public void unsubscribe(Object p0) {
        _items.remove(p0);
    }
}
