/*
 * Serializable base for tree nodes, holding a node id, a data id and a parent node id, with plain
 * accessors.
 */
package com.zalnotra.android.fastinbox.tree.node;

import java.io.Serializable;

public class BaseVO implements Serializable {
    protected String nodeId;
    protected String dataId;
    protected String parentNodeId;
    /**
     * Maps the parent ids 6, 7 and 8 to 2, 3 and 4. Any other value, null included, comes back
     * unchanged, so parent 7 gives 3 and parent 5 gives 5.
     */
    public String getReleativeNodeId() {
        if("6".equals(parentNodeId)){
            return "2";
        }else if("7".equals(parentNodeId)){
            return "3";
        }else if("8".equals(parentNodeId)){
            return "4";
        }else {
            return parentNodeId;
        }
    }

    public String getDataId() {
        return dataId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getParentNodeId() {
        return parentNodeId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }
}
