// Stands in for com.taobao.message.msgboxtree.tree.impl.ContentNodeConverter of the message SDK: the tree's content
// nodes of a list of message or session models (each model is its own content node).
package com.taobao.message.msgboxtree.tree.impl;

import java.util.ArrayList;
import java.util.List;

public class ContentNodeConverter {
    public ContentNodeConverter() {
    }

    public static List convert(List models) {
        return models == null ? null : new ArrayList(models);
    }
}
