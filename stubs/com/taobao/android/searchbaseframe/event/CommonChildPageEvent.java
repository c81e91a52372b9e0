// Stands in for com.taobao.android.searchbaseframe.event.CommonChildPageEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class CommonChildPageEvent {
    public CommonChildPageEvent() {
    }

    public static class ChildPageWidgetCreate {
    }
}
