// Stands in for com.taobao.android.searchbaseframe.event.f_2 of the search base frame (the short-named search result
// event, base of SearchResultEvent): b() is the datasource that searched, c() whether it was a new search.
package com.taobao.android.searchbaseframe.event;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

public class f_2 {
    protected BaseSearchDatasource datasource;
    protected boolean newSearch;

    public f_2() {
    }

    public f_2(BaseSearchDatasource datasource, boolean newSearch) {
        this.datasource = datasource;
        this.newSearch = newSearch;
    }

    /** The datasource that searched. */
    public BaseSearchDatasource b() {
        return datasource;
    }

    /** Whether it was a new search. */
    public boolean c() {
        return newSearch;
    }
}
