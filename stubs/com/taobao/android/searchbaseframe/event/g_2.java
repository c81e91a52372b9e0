// Stands in for com.taobao.android.searchbaseframe.event.g_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class g_2 {
    public g_2() {
    }
}
