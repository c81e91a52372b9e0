// Stands in for com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult of the search base frame: a
// search result that failed when it carries an error.
package com.taobao.android.searchbaseframe.datasource.result;

import com.taobao.android.searchbaseframe.net.ResultError;

public class AbsSearchResult extends SearchResult {
    private ResultError error;

    public AbsSearchResult() {
    }

    public void setResultError(ResultError error) {
        this.error = error;
    }

    public ResultError getError() {
        return error;
    }

    public boolean isFailed() {
        return error != null;
    }

    @Override
    public boolean isSuccess() {
        return error == null;
    }
}
