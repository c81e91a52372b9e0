/*
 * Implements a tree node whose children form a doubly linked list, held through first and last
 * child pointers plus a count; the node also serves as its own child list. appendChild,
 * insertBefore, removeChild and replaceChild keep the parent links, sibling links, end pointers
 * and count in step with each other. The getters marked JSONField(serialize = false) keep fastjson
 * from following the links, and cloneNode returns a copy with no links at all.
 */
package com.taobao.tixel.dom.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 基本的树结构节点，使用双链表
 */
public class DefaultNode implements Node, NodeList, Serializable, Cloneable {
    /**
     * firstChild, lastChild and childCount describe this node's children, while parentNode,
     * nextSibling and previousSibling place this node among its parent's children.
     */
    private DefaultNode firstChild;
    private DefaultNode lastChild;
    private int childCount;
    private DefaultNode parentNode;
    private DefaultNode nextSibling;
    private DefaultNode previousSibling;

    @Override
    public void appendChild(@NonNull Node newChild) {
        // Every node passed in must be a DefaultNode, since the cast fails otherwise. A node that
        // already has a parent, even this one, is detached first, which lowers that parent's count
        // before it is appended at the end.
        DefaultNode currentChild = (DefaultNode) newChild;

        if (null != currentChild.parentNode) {
            currentChild.parentNode.removeChild(currentChild);
        }

        // With an empty list the child becomes both ends, so the count is set to 1.
        if (null == firstChild) {
            firstChild = currentChild;
            lastChild = currentChild;
            childCount = 1;
        } else {
            lastChild.nextSibling = currentChild;
            currentChild.previousSibling = lastChild;
            lastChild = currentChild;
            childCount++;
        }

        currentChild.parentNode = this;
    }

    @Override
    protected DefaultNode clone() throws CloneNotSupportedException {
        // Shallow copy through Object.clone, so the copy still shares firstChild, nextSibling and
        // childCount with the original; cloneNode clears them.
        DefaultNode clone = (DefaultNode) super.clone();
        clone.lastChild = null;
        clone.previousSibling = null;
        clone.parentNode = null;
        return clone;
    }

    /**
     * Returns a detached copy. Fields are copied by Object.clone, but every tree link is cleared
     * and the count set to 0, so no children come along. The checked exception is rethrown
     * unchecked, since Object.clone does not throw it for a Cloneable class.
     */
    public DefaultNode cloneNode() {
        try {
            DefaultNode clone = clone();
            clone.parentNode = null;
            clone.previousSibling = null;
            clone.nextSibling = null;
            clone.firstChild = null;
            clone.lastChild = null;
            clone.childCount = 0;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @JSONField(serialize = false)
    public NodeList getChildNodes() {
        // The node is its own NodeList, so the result is a live view that reflects later changes.
        return this;
    }

    @Override
    @JSONField(serialize = false)
    public Node getFirstChild() {
        return firstChild;
    }

    @JSONField(serialize = false)
    public Node getLastChild() {
        return lastChild;
    }

    @Override
    @JSONField(serialize = false)
    public int getLength() {
        return childCount;
    }

    @Override
    @JSONField(serialize = false)
    public Node getNextSibling() {
        return nextSibling;
    }

    @Override
    @JSONField(serialize = false)
    public Node getParentNode() {
        return parentNode;
    }

    @JSONField(serialize = false)
    public DefaultNode getPreviousSibling() {
        return previousSibling;
    }

    @JSONField(serialize = false)
    public boolean hasChildNodes() {
        return childCount > 0;
    }

    public Node insertBefore(Node insertNode, Node referenceNode) {
        DefaultNode newChild = (DefaultNode) insertNode;
        DefaultNode refChild = (DefaultNode) referenceNode;

        // Unlike appendChild, an attached node is rejected here rather than moved, and the
        // reference node must be a child of this node.
        if (this != refChild.parentNode) {
            throw new IllegalArgumentException("the reference node is not a child");
        }
        if (null != newChild.parentNode) {
            throw new IllegalArgumentException("the node is already attached");
        }

        // If the reference node is first, the new node becomes firstChild. lastChild never
        // changes, because the insertion always lands before an existing child.
        DefaultNode previous = refChild.previousSibling;
        if (null == previous) {
            firstChild = newChild;
        } else {
            previous.nextSibling = newChild;
            newChild.previousSibling = previous;
        }
        newChild.nextSibling = refChild;
        refChild.previousSibling = newChild;
        newChild.parentNode = this;

        childCount++;

        return newChild;
    }

    @Override
    public Node item(int index) {
        // Walks index steps from firstChild. With children A, B and C, item(1) returns B and
        // item(5) returns null; a negative index returns firstChild, because the loop never runs.
        DefaultNode node = firstChild;

        for (int i = 0; i < index && null != node; i++) {
            node = node.nextSibling;
        }

        return node;
    }

    @Override
    public Iterator<Node> iterator() {
        // Iterates over direct children only, in order.
        return new SiblingIterator(firstChild);
    }

    @Override
    public void removeChild(Node $oldChild) {
        DefaultNode oldChild = (DefaultNode) $oldChild;

        // Rejects nodes whose parent is some other node, so that the links and the count stay
        // matched.
        if (this != oldChild.parentNode) {
            throw new IllegalArgumentException("the track is not a child");
        }

        DefaultNode previous = oldChild.previousSibling;
        DefaultNode next = oldChild.nextSibling;

        // Splices the node out by linking its neighbours to each other; at either end, the first
        // or last pointer moves to the neighbour instead.
        if (null != previous) {
            previous.nextSibling = next;
        } else {
            firstChild = next;
            if (null != next) {
                next.previousSibling = null;
            }
        }

        if (null != next) {
            next.previousSibling = previous;
        } else {
            lastChild = previous;
            if (null != previous) {
                previous.nextSibling = null;
            }
        }

        // Leaves the removed node fully detached so it can be attached elsewhere; its own children
        // stay attached to it.
        oldChild.parentNode = null;
        oldChild.nextSibling = null;
        oldChild.previousSibling = null;

        childCount--;
    }

    public Node replaceChild(@NonNull Node $newChild, @NonNull Node $oldChild) {
        DefaultNode newChild = (DefaultNode) $newChild;
        DefaultNode oldChild = (DefaultNode) $oldChild;

        // Replacing a node with itself is rejected, because detaching the new node would then
        // unlink the very node being replaced.
        if (newChild == oldChild) {
            throw new IllegalArgumentException("current and replacement are the same");
        }
        if (this != oldChild.parentNode) {
            throw new IllegalArgumentException("not a child");
        }
        // Detaching the new node from its old parent can change oldChild's neighbours when both
        // share this parent, so those neighbours are read only afterwards.
        if (null != newChild.parentNode) {
            newChild.parentNode.removeChild(newChild);
        }

        oldChild.parentNode = null;
        newChild.parentNode = this;

        // The new node takes oldChild's exact place by copying its sibling links and patching the
        // neighbours or end pointers. childCount does not change, since one child replaces
        // another.
        newChild.previousSibling = oldChild.previousSibling;
        if (null != oldChild.previousSibling) {
            oldChild.previousSibling.nextSibling = newChild;
        } else {
            firstChild = newChild;
        }
        newChild.nextSibling = oldChild.nextSibling;
        if (null != oldChild.nextSibling) {
            oldChild.nextSibling.previousSibling = newChild;
        } else {
            lastChild = newChild;
        }
        oldChild.previousSibling = null;
        oldChild.nextSibling = null;

        // Returns the detached old node, which keeps its own children.
        return oldChild;
    }

    /**
     * Follows nextSibling links from the given start node, and a null start yields nothing. Links
     * are read one step at a time, so changing the list during iteration changes which nodes come
     * next.
     */
    private final static class SiblingIterator implements Iterator {
        private DefaultNode node;

        public SiblingIterator(DefaultNode starter) {
            node = starter;
        }

        @Override
        public final boolean hasNext() {
            return node != null;
        }


        @Override
        public final Object next() {
            DefaultNode current = node;
            node = node.nextSibling;
            return current;
        }

    }
}
