// Stands in for com.taobao.android.searchbaseframe.event.SearchResultEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class SearchResultEvent {
    public SearchResultEvent() {
    }

    public boolean c() {
        return false;
    }

    public Object getDatasource() {
        return null;
    }

    public boolean isNew() {
        return false;
    }

    public boolean isNewSearch() {
        return false;
    }

    public Object isSuccess() {
        return null;
    }

    public boolean shouldRefreshHeaders() {
        return false;
    }
}
