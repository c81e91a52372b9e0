package com.taobao.android.searchbaseframe.event;

// Stands in for com.taobao.android.searchbaseframe.event.f_2 of the search base frame, which the first commit uses but does not hold.
public class f_2 {
    public f_2() {
    }
}
