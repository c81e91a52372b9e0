package com.taobao.android.searchbaseframe.business.srp.page.event;

public class PageEvent$SyncHeaderHeight {
    public int height;

    private PageEvent$SyncHeaderHeight(int height) {
        this.height = height;
    }

    /**
     * Only way to build this event, carrying the header height to sync.
     */
    public static PageEvent$SyncHeaderHeight create(int height) {
        return new PageEvent$SyncHeaderHeight(height);
    }
}
