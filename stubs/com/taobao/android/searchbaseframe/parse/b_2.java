// Stands in for com.taobao.android.searchbaseframe.parse.b_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.parse;

public class b_2 {
    public b_2() {
    }
}
