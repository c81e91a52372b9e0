/*
 * Lets code read and replace the list of content nodes an implementer holds.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;
import java.util.List;

public interface NodeDataHolder {
    List<ContentNode> getDataList();

    void setDataList(ArrayList arrayList);
}
