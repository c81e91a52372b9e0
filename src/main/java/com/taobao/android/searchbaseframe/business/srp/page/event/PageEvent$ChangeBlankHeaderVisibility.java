package com.taobao.android.searchbaseframe.business.srp.page.event;

/**
 * Event payload with no constructor, so visibility stays 0 unless the sender sets it.
 */
public class PageEvent$ChangeBlankHeaderVisibility {
    public int visibility;

}
