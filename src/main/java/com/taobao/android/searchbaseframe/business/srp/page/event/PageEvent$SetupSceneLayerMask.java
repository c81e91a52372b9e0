package com.taobao.android.searchbaseframe.business.srp.page.event;

/**
 * Event payload; stopHeaderScroll stays false unless the sender sets it.
 */
public class PageEvent$SetupSceneLayerMask {
    public boolean stopHeaderScroll;
}
