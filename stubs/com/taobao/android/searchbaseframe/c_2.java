// Stands in for com.taobao.android.searchbaseframe.c_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe;

public class c_2 {
    public c_2() {
    }
}
