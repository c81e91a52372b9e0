// Stands in for com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.track;

public class SearchTimeTrackEvent {
    public SearchTimeTrackEvent() {
    }

    public Object cache;
    public boolean isFirstSearch;
    public long mtopTime;
    public Object parseTime;
    public Object preLoad;
}
