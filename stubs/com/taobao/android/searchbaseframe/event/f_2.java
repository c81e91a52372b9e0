// Stands in for com.taobao.android.searchbaseframe.event.f_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.event;

public class f_2 {
    public f_2() {
    }
}
