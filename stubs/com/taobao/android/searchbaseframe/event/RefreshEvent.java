// Stands in for com.taobao.android.searchbaseframe.event.RefreshEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class RefreshEvent {
    public RefreshEvent() {
    }

    public static com.taobao.android.searchbaseframe.widget.IWidget create() {
        return null;
    }
}
