// Stands in for com.taobao.android.searchbaseframe.util.Pair of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.util;

public class Pair<A, B> {
    public Pair() {
    }
}
