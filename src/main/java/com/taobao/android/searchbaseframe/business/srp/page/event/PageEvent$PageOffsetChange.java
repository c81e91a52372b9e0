package com.taobao.android.searchbaseframe.business.srp.page.event;

/**
 * Event payload whose offset stays 0 unless the sender sets it after construction.
 */
public class PageEvent$PageOffsetChange {
    public float offset;
}
