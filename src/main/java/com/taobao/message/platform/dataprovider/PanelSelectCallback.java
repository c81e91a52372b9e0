package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;
import java.util.List;

/** A holder of a chat's nodes that the panels (message selection, sending) read and add to. */
public interface PanelSelectCallback {

    /** The nodes held now. */
    List<ContentNode> getDataList();

    /** Nodes made by a task (e.g. messages being sent) to add. */
    default void addNodeData(ArrayList taskNodeData) {
    }

    /** Nodes whose data changed (e.g. sent messages) to update. */
    default void onDataUpdated(ArrayList list) {
    }
}
