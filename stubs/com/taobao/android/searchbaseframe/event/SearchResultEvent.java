// Stands in for com.taobao.android.searchbaseframe.event.SearchResultEvent of the search base frame: posted by a
// datasource when a search finished: which datasource, whether it was a new search and whether it succeeded.
package com.taobao.android.searchbaseframe.event;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

public class SearchResultEvent extends f_2 {
    private boolean success;

    public SearchResultEvent() {
    }

    public SearchResultEvent(BaseSearchDatasource datasource, boolean newSearch, boolean success) {
        super(datasource, newSearch);
        this.success = success;
    }

    public BaseSearchDatasource getDatasource() {
        return datasource;
    }

    public boolean isNew() {
        return newSearch;
    }

    public boolean isNewSearch() {
        return newSearch;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailed() {
        return !success;
    }

    public boolean shouldRefreshHeaders() {
        return newSearch;
    }
}
