package com.taobao.android.searchbaseframe.event;

// Stands in for com.taobao.android.searchbaseframe.event.SearchResultEvent of the search base frame, which the first commit uses but does not hold.
public class SearchResultEvent {
    public SearchResultEvent() {
    }

    public void c() {
    }

    public Object getDatasource() {
        return null;
    }

    public void isNew() {
    }

    public boolean isNewSearch() {
        return false;
    }

    public Object isSuccess() {
        return null;
    }

    public void shouldRefreshHeaders() {
    }
}
