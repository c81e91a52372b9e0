// Stands in for com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent of the search base frame: the times of
// one search request (all, gateway, parse, templates), its template downloads and whether it was the first search,
// preloaded or from the cache.
package com.taobao.android.searchbaseframe.track;

public class SearchTimeTrackEvent {
    public SearchTimeTrackEvent() {
    }

    public long startTime;
    public long allTime;
    public long mtopTime;
    public long parseTime;
    public long templateTime;
    public int downloadNum;
    public boolean isFirstSearch;
    public boolean cache;
    public boolean preLoad;
}
