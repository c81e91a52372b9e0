// Stands in for com.taobao.message.msgboxtree.tree.impl.ContentNodes of the message SDK.
package com.taobao.message.msgboxtree.tree.impl;

public class ContentNodes {
    public ContentNodes() {
    }

    public static java.util.ArrayList copy(java.util.List p0) {
        return null;
    }
}
