// Stands in for com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.request;

public class SearchRequestAdapter<A> {
    public SearchRequestAdapter() {
    }

    public Object a(Object p0, Object p1, com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent p2) {
        return null;
    }

    public Object b(Object p0, java.util.Map p1, com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent p2, Object p3) {
        return null;
    }
}
