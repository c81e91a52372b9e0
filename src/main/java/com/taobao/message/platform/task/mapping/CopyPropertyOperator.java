/*
 * List operator that copies a string property from a source key to a target key on every
 * ContentNode of the incoming list. It modifies the nodes in place and returns the same list
 * together with its DataInfo as a Pair; a null list comes back as a Pair holding null.
 */
package com.taobao.message.platform.task.mapping;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.operator.ListOperator;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : data mapping operator which copies the value of the source keys to targetKey
 */
public final class CopyPropertyOperator<TD> extends ListOperator<TD,List<ContentNode>> {

    private PropertyKey targetKey;

    /**
     * The constructor adds exactly one source key, so each node gets at most one write to the
     * target.
     */
    private ArrayList<PropertyKey> sourceKeys;

    public CopyPropertyOperator(PropertyKey targetKey, PropertyKey sourceKey) {
        this.targetKey = targetKey;
        this.sourceKeys = new ArrayList<>();
        this.sourceKeys.add(sourceKey);
    }

    @Override
    protected final Pair createPair(List nodes, DataInfo dataInfo) {
        List<ContentNode> input = nodes;
        if(input != null){
            for(ContentNode node:input){
                for(PropertyKey key:sourceKeys){
                    String value = PopLayerConstants.getStringProperty(node, key);
                    // A null source value leaves the target property as it was, so nodes lacking
                    // the source keep their old target value.
                    if(value != null){
                        PopLayerConstants.setProperty(node, targetKey, value);
                    }
                }
            }
        }
        return new Pair(input,dataInfo);
    }
}
