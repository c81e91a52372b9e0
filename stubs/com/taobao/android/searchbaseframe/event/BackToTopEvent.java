// Stands in for com.taobao.android.searchbaseframe.event.BackToTopEvent of the search base frame.
package com.taobao.android.searchbaseframe.event;

public class BackToTopEvent {
    public BackToTopEvent() {
    }
}
