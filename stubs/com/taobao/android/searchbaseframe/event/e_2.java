// Stands in for com.taobao.android.searchbaseframe.event.e_2 of the search base frame.
package com.taobao.android.searchbaseframe.event;

public class e_2 {
    public e_2() {
    }
}
