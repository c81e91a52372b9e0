// Stand-in for DinamicX's DXPageChangeEvent: a slider's page changed (its new page index).
package com.taobao.android.dinamicx.expression.event;

public class DXPageChangeEvent extends DXEvent {
    public static final long EVENT_ID = 5288680013941347641L;

    public int pageIndex;

    public DXPageChangeEvent() {
        super(EVENT_ID);
    }

    public DXPageChangeEvent(long eventId) {
        super(eventId);
    }

    /** sets the page index */
    public void b(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
