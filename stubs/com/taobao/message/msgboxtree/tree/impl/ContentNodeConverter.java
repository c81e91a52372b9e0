// Stands in for com.taobao.message.msgboxtree.tree.impl.ContentNodeConverter of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.tree.impl;

public class ContentNodeConverter {
    public ContentNodeConverter() {
    }

    public static java.util.List convert(java.util.List p0) {
        return null;
    }
}
