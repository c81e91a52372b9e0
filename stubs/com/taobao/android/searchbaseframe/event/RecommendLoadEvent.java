// Stands in for com.taobao.android.searchbaseframe.event.RecommendLoadEvent of the search base frame.
package com.taobao.android.searchbaseframe.event;

public class RecommendLoadEvent {
    public RecommendLoadEvent() {
    }
}
