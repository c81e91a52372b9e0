package com.taobao.android.searchbaseframe.util;

// Stands in for com.taobao.android.searchbaseframe.util.Pair of the search base frame, which the first commit uses but does not hold.
public class Pair<A, B> {
    public Pair() {
    }
}
