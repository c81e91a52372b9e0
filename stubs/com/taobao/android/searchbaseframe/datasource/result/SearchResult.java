// Stands in for com.taobao.android.searchbaseframe.datasource.result.SearchResult of the search base frame: the
// result of one search request.
package com.taobao.android.searchbaseframe.datasource.result;

public class SearchResult {
    public SearchResult() {
    }

    public boolean isSuccess() {
        return true;
    }
}
