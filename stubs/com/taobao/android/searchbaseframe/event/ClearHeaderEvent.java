// Stands in for com.taobao.android.searchbaseframe.event.ClearHeaderEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class ClearHeaderEvent {
    public ClearHeaderEvent() {
    }

    public boolean isClear() {
        return false;
    }

    public boolean isNew() {
        return false;
    }

    public boolean shouldClear() {
        return false;
    }

    public boolean shouldClearHeader() {
        return false;
    }
}
