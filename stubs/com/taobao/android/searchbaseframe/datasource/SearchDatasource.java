// Stands in for com.taobao.android.searchbaseframe.datasource.SearchDatasource of the search base frame: a datasource
// (destroyed with its page) and the provider of cached answers.
package com.taobao.android.searchbaseframe.datasource;

public class SearchDatasource {
    public SearchDatasource() {
    }

    /** Gives the cached answer of a search (its text), or nothing. */
    public interface CacheProvider {
        String a();
    }

    public void destroy() {
    }
}
