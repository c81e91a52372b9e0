/*
 * Turns each content node from the source into a NodeChangedData holding that node and a new
 * ChangedRecoder. The recorder is stamped with the current time and an empty change map, and this
 * is the record that ChangedItemsOperator reports.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.HashMap;

/**
 * Description :Node changed operator
 */

public final class NodeChangedOperator<TD> extends ContentNodeOperator<Object, NodeChangedData> {

    @Override
    protected final Pair createPair(ContentNode contentNode, DataInfo dataInfo) {
        NodeChangedData nodeChangedData = new NodeChangedData();
        nodeChangedData.setContentNode(contentNode);
        ChangedRecoder changedRecoder = new ChangedRecoder();
        // A null node still yields change data and a recorder, only without an entry code.
        if (contentNode != null) {
            changedRecoder.setEntryCode(contentNode.getNodeCode());
        }
        changedRecoder.setChangedMap(new HashMap<String, Object>(4));
        changedRecoder.setChangedTime(AppUtils.currentTime());
        nodeChangedData.setChangedRecoder(changedRecoder);
        return new Pair(nodeChangedData ,dataInfo);
    }

}
