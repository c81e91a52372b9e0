// Stands in for com.taobao.android.searchbaseframe.event.ModEvent of the search base frame.
package com.taobao.android.searchbaseframe.event;

public class ModEvent {
    public ModEvent() {
    }

    public boolean isNew() {
        return false;
    }

    public boolean isNewResult() {
        return false;
    }

    public boolean isNewSearch() {
        return false;
    }

    public boolean shouldRefresh() {
        return false;
    }
}
