package com.taobao.message.msgboxtree.util;

// Stands in for com.taobao.message.msgboxtree.util.Pair of the message SDK, which the first commit uses but does not hold.
public class Pair<A, B> {
    public Pair() {
    }

    public Pair(Object p0, Object p1) {
    }
    public Object first;
    public Object second;
}
