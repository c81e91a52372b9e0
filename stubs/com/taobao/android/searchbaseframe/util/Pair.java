// Stands in for com.taobao.android.searchbaseframe.util.Pair of the search base frame: two values; the fields can be
// set (the holders of query results fill them in).
package com.taobao.android.searchbaseframe.util;

public class Pair<A, B> {
    public A first;
    public B second;

    public Pair() {
    }

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }
}
