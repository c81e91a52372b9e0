// Stands in for com.taobao.message.msgboxtree.tree.impl.ContentNodes of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.tree.impl;

public class ContentNodes {
    public ContentNodes() {
    }

    public static java.util.ArrayList copy(java.util.List p0) {
        return null;
    }
}
