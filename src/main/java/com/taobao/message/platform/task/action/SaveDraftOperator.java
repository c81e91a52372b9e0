/*
 * Writes the draft text carried by a save-draft task onto the changed content node and records the
 * node's local data in the change map. createPair gets the node-change data from the source and
 * returns it with the original data info, whether or not a draft was written.
 */
package com.taobao.message.platform.task.action;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.SourcedOperator;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;
import com.taobao.message.platform.task.action.data.SaveDraftData;

import java.util.Map;

public final class SaveDraftOperator extends SourcedOperator {

    @Override
    protected final Pair createPair(Task task, ResultCache resultCache, Object data, DataInfo originInfo, CallContext callContext) {
        // The incoming data must be a NodeChangedData and the task data a non-null SaveDraftData;
        // other types fail at these casts.
        NodeChangedData dataObj = (NodeChangedData)data;
        ContentNode contentNode = dataObj.getContentNode();
        String draft = ((SaveDraftData) task.getData()).getDraft();
        // With no content node or a null draft nothing is written and the data passes through
        // unchanged.
        if(contentNode != null && draft != null) {
            PropertyKey p = new PropertyKey(1, "localDraft");
            PopLayerConstants.setProperty(contentNode,p,draft);
            //有变更数据，更新变更的map
            Map<String, Object> map = dataObj.getChangedRecoder().getChangedMap();
            // The whole local data object goes under "localData", replacing any earlier entry for
            // that key in the change map.
            if (map != null && contentNode.getLocalData() != null) {
                map.put("localData", contentNode.getLocalData());
            }
        }
        return new Pair(dataObj, originInfo);
    }



}
