/*
 * Keeps its children in insertion order and passes time changes down the tree.
 */
package com.taobao.taopai.scene;

import java.util.ArrayList;

/*
 * Missing class of the TaoPai scene graph that names the project's types (Node, NodeKind). A node
 * holding child nodes, drawn translated by its own x and y; setting its time sets the time of every
 * child too.
 */
public class GroupNode extends Node {

    private final ArrayList<Node> children = new ArrayList<>();

    public GroupNode() {
        super(NodeKind.GROUP);
    }

    /**
     * Returns the live list, so additions made through it skip addChild's null check.
     */
    public ArrayList<Node> getChildren() {
        return children;
    }

    public void addChild(Node node) {
        // Null is ignored; the same node may be added more than once.
        if (node != null) {
            children.add(node);
        }
    }

    @Override
    public void setTime(float time) {
        // The group's own time is set first, then each child's in list order; nested groups
        // recurse.
        super.setTime(time);
        for (Node child : children) {
            child.setTime(time);
        }
    }
}
