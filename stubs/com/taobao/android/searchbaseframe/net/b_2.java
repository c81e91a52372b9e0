// Stands in for com.taobao.android.searchbaseframe.net.b_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net;

public class b_2 {
    public b_2() {
    }
}
