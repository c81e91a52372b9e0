package com.taobao.android.searchbaseframe.track;

// Stands in for com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent of the search base frame, which the first commit uses but does not hold.
public class SearchTimeTrackEvent {
    public SearchTimeTrackEvent() {
    }

    public Object cache;
    public boolean isFirstSearch;
    public long mtopTime;
    public Object parseTime;
    public Object preLoad;
}
