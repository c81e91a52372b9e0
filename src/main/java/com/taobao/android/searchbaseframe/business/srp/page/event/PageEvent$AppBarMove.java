package com.taobao.android.searchbaseframe.business.srp.page.event;

/**
 * Event payload carrying how far the app bar has moved, passed straight through from the
 * constructor.
 */
public class PageEvent$AppBarMove {
    public int movedOffset;

    public PageEvent$AppBarMove(int offset) {
        movedOffset = offset;
    }
}
