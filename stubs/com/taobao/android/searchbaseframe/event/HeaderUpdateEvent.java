// Stands in for com.taobao.android.searchbaseframe.event.HeaderUpdateEvent of the search base frame.
package com.taobao.android.searchbaseframe.event;

public class HeaderUpdateEvent {
    public HeaderUpdateEvent() {
    }

    public String getChangedKeys() {
        return null;
    }

    public java.util.List getResult() {
        return null;
    }

    public java.util.Set getUpdateKeys() {
        return null;
    }
}
