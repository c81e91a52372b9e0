package com.taobao.android.searchbaseframe.business.srp.page.event;

public class PageEvent$SyncAppbarHeight {
    public int height;

    private PageEvent$SyncAppbarHeight(int height) {
        this.height = height;
    }

    /**
     * Only way to build this event, carrying the app bar height to sync.
     */
    public static PageEvent$SyncAppbarHeight create(int height) {
        return new PageEvent$SyncAppbarHeight(height);
    }
}
