// Stands in for com.taobao.android.searchbaseframe.track.SearchResultTrackEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.track;

public class SearchResultTrackEvent {
    public SearchResultTrackEvent() {
    }

    public Object datasource;
    public java.util.List result;
}
