package com.taobao.android.searchbaseframe.business.srp.page.event;

public class PageEvent$ListPulled {
    public float offset;

    private PageEvent$ListPulled(float offset) {
        this.offset = offset;
    }

    /**
     * Only way to build this event, since the constructor is private.
     */
    public static PageEvent$ListPulled create(float offset) {
        return new PageEvent$ListPulled(offset);
    }
}
