// Stands in for com.taobao.android.searchbaseframe.event.PageStateEvent of the search base frame.
package com.taobao.android.searchbaseframe.event;

public class PageStateEvent {
    public PageStateEvent() {
    }
}
