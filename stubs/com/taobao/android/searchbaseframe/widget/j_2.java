// Stands in for com.taobao.android.searchbaseframe.widget.j_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class j_2 {
    public j_2() {
    }
}
