/*
 * Delivers a single content node downstream as a one-element list, keeping the data info; a null
 * node becomes null data rather than an empty list.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.Collections;
import java.util.List;

public final class ContentNodeListOperator<TD> extends ContentNodeOperator<TD, List<ContentNode>> {

    @Override
    protected final Pair createPair(ContentNode data, DataInfo dataInfo) {
        return new Pair(data == null ? null : Collections.singletonList(data), dataInfo);
    }
}
