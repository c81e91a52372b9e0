// Stands in for com.taobao.android.searchbaseframe.xsl.page.event.PageConfigEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.page.event;

public class PageConfigEvent {
    public PageConfigEvent() {
    }
}
