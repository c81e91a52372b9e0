// Stands in for com.taobao.android.searchbaseframe.xsl.page.event.PageConfigEvent of the search base frame.
package com.taobao.android.searchbaseframe.xsl.page.event;

public class PageConfigEvent {
    public PageConfigEvent() {
    }
}
