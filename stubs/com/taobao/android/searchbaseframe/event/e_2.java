// Stands in for com.taobao.android.searchbaseframe.event.e_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class e_2 {
    public e_2() {
    }
}
