package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.a_2 of the search base frame, which the first commit uses but does not hold.
public class a_2<A, B> {
    public a_2() {
    }
}
