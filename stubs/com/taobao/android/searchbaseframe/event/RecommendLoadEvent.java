// Stands in for com.taobao.android.searchbaseframe.event.RecommendLoadEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class RecommendLoadEvent {
    public RecommendLoadEvent() {
    }
}
