// Stands in for com.taobao.android.searchbaseframe.widget.a_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class a_2<A, B> {
    public a_2() {
    }
}
