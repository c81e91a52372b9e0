/*
 * Adds an id and a bizType string to an ItemNode, while the type itself and the tree fields stay
 * those of Node.
 */
package com.zalnotra.android.malacca.core;

public class ComponentNode extends ItemNode {
    private String mId;
    private String bizType;

    public ComponentNode() {

    }

    /**
     * Copies the base fields through ItemNode and Node; id and bizType are copied only when the
     * source is itself a ComponentNode, otherwise they stay null.
     */
    public ComponentNode(Node node) {
        super(node);
        if(node instanceof ComponentNode){
            ComponentNode componentNode = (ComponentNode) node;
            mId = componentNode.mId;
            bizType = componentNode.bizType;
        }
    }

    public String getBizType() {
        return bizType;
    }

    public String getId() {
        return mId;
    }

    @Override
    public int getNodeType() {
        return nodeType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setId(String id) {
        mId = id;
    }
}
