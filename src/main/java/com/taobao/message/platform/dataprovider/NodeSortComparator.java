/*
 * Orders ContentNode instances by delegating every comparison to DataManager.compareNodes, so any
 * sort that uses this comparator follows that method's rules.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.Comparator;

final class NodeSortComparator implements Comparator<ContentNode> {
    final DataManager dataManager;

    @Override
    public final int compare(ContentNode left, ContentNode right) {
        return this.dataManager.compareNodes(left, right);
    }

    NodeSortComparator(DataManager dataManager) {
        this.dataManager = dataManager;
    }
}
