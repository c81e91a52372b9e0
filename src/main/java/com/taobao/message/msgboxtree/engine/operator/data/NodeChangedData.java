/*
 * Mutable holder passed between the node-change operators: the content node that changed, the
 * recorder describing the change, and a flag that tells ReportNodeOperator to tag the node;
 * needReport defaults to false.
 */
package com.taobao.message.msgboxtree.engine.operator.data;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

public class NodeChangedData {

    private boolean needReport;

    private ContentNode contentNode;

    private ChangedRecoder changedRecoder;

    public final boolean isNeedReport() {
        return needReport;
    }

    public ChangedRecoder getChangedRecoder() {
        return changedRecoder;
    }

    public ContentNode getContentNode() {
        return contentNode;
    }

    public void setChangedRecoder(ChangedRecoder changedRecoder) {
        this.changedRecoder = changedRecoder;
    }

    public void setContentNode(ContentNode contentNode) {
        this.contentNode = contentNode;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

}
