/*
 * Listener with start and stop hooks; it receives node lists with their call context and returns
 * the list to continue with.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

public interface NodeDataListener {
    void onStart();

    void onStop();

    List<ContentNode> trackNodes(List<ContentNode> list, CallContext callContext);
}
