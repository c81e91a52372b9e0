package com.taobao.android.searchbaseframe.datasource.request;

// Stands in for com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter of the search base frame, which the first commit uses but does not hold.
public class SearchRequestAdapter<A> {
    public SearchRequestAdapter() {
    }

    public void a(Object p0, Object p1, com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent p2) {
    }
}
