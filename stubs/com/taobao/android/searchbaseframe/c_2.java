package com.taobao.android.searchbaseframe;

// Stands in for com.taobao.android.searchbaseframe.c_2 of the search base frame, which the first commit uses but does not hold.
public class c_2 {
    public c_2() {
    }
}
