package com.taobao.android.searchbaseframe.business.srp.page.event;

public class PageEvent$ScrollListBy {
    public int dy;

    private PageEvent$ScrollListBy(int dy) {
        this.dy = dy;
    }

    /**
     * Only way to build this event, carrying the vertical scroll distance to apply to the list.
     */
    public static PageEvent$ScrollListBy create(int dy) {
        return new PageEvent$ScrollListBy(dy);
    }
}
