package com.taobao.android.searchbaseframe.event;

// Stands in for com.taobao.android.searchbaseframe.event.PageStateEvent of the search base frame, which the first commit uses but does not hold.
public class PageStateEvent {
    public PageStateEvent() {
    }
}
