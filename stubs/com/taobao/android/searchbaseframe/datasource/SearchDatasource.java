// Stands in for com.taobao.android.searchbaseframe.datasource.SearchDatasource of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource;

public class SearchDatasource {
    public SearchDatasource() {
    }

    public static class CacheProvider {
    }

    public void destroy() {
    }
}
