// Stands in for com.taobao.android.searchbaseframe.event.CommonPageEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class CommonPageEvent {
    public CommonPageEvent() {
    }

    public static class DegradeEvent {
    }
    public static class NxHandleEvent {
    }
}
