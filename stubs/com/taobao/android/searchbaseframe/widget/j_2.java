package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.j_2 of the search base frame, which the first commit uses but does not hold.
public class j_2 {
    public j_2() {
    }
}
