// Stands in for com.taobao.message.msgboxtree.util.Pair of the message SDK: two values kept together.
package com.taobao.message.msgboxtree.util;

public class Pair<A, B> {
    public A first;
    public B second;

    public Pair() {
    }

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
