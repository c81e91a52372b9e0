// Stands in for com.taobao.android.searchbaseframe.event.PageStateEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class PageStateEvent {
    public PageStateEvent() {
    }
}
