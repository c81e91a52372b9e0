/*
 * Extends Node with a list of Action objects that is created lazily on the first non-null add.
 */
package com.zalnotra.android.malacca.core;

import java.util.ArrayList;
import java.util.List;

public class ItemNode extends Node {
    private List<Action> actionList;


    public ItemNode() {
        super();
    }

    public ItemNode(Node node) {
        super(node);
    }

    /**
     * Null actions are ignored, so this method never puts null into the list.
     */
    public void addAction(Action action) {
        if (action != null) {
            if (actionList == null) {
                actionList = new ArrayList<>();
            }
            actionList.add(action);
        }
    }

    /**
     * Returns null until an action is added or a list is set.
     */
    public List<Action> getActionList() {
        return actionList;
    }

    /**
     * Removes the first matching element; Action keeps Object.equals, so the match is by
     * reference, and nothing happens while no list exists.
     */
    public void removeAction(Action action) {
        if (actionList != null) {
            actionList.remove(action);
        }
    }

    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }
}
