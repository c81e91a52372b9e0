package com.taobao.android.searchbaseframe.datasource.result;

// Stands in for com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult of the search base frame, which the first commit uses but does not hold.
public class AbsSearchResult {
    public AbsSearchResult() {
    }

    public com.taobao.android.searchbaseframe.net.ResultError getError() {
        return null;
    }

    public boolean isFailed() {
        return false;
    }
}
