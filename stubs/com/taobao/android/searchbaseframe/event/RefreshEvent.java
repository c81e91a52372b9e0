// Stands in for com.taobao.android.searchbaseframe.event.RefreshEvent of the search base frame: posted when a page
// shows its stored result again, so its parts refresh.
package com.taobao.android.searchbaseframe.event;

public class RefreshEvent {
    public RefreshEvent() {
    }

    public static RefreshEvent create() {
        return new RefreshEvent();
    }
}
