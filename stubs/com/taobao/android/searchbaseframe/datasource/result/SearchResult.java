// Stands in for com.taobao.android.searchbaseframe.datasource.result.SearchResult of the search base frame, which the
// first commit uses but does not hold: the result of one search request.
package com.taobao.android.searchbaseframe.datasource.result;

public class SearchResult {
    public SearchResult() {
    }

    public boolean isSuccess() {
        return true;
    }
}
