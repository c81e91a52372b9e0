package com.taobao.android.searchbaseframe.xsl.page.event;

// Stands in for com.taobao.android.searchbaseframe.xsl.page.event.PageConfigEvent of the search base frame, which the first commit uses but does not hold.
public class PageConfigEvent {
    public PageConfigEvent() {
    }
}
