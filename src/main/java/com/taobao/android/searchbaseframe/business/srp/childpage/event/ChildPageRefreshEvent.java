/*
 * Marker event with no fields; instances come only from create() because the constructor is
 * private.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.event;

public final class ChildPageRefreshEvent {
    public static ChildPageRefreshEvent create() {
        return new ChildPageRefreshEvent();
    }

    private ChildPageRefreshEvent() {
    }
}
