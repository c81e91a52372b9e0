/*
 * Walks a tree in depth-first pre-order from a TrackGroup, using only the first-child,
 * next-sibling and parent links, so it keeps no stack. Each next call returns the current node and
 * then moves to its first child, or else to the nearest next sibling of the node or of one of its
 * ancestors.
 */
package com.taobao.tixel.dom;

import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.Iterator;

/**
 * 遍历节点及其子节点
 */
public final class NodeIterator implements Iterator {

    private Node currentNode;

    public NodeIterator(TrackGroup elementTrackGroup) {
        currentNode = elementTrackGroup;
    }

    @Override
    public final boolean hasNext() {
        return currentNode != null;
    }

    @Override
    public final Object next() {
        Node value = currentNode;

        // advance down
        Node next = value.getFirstChild();

        // advance sideways
        if (next == null) {
            Node node = value;
            // Climbs the ancestors until one has a next sibling. For A with children B (holding C)
            // and D, the step after C moves up to B and then across to D. Running out of ancestors
            // leaves currentNode null, which ends the iteration.
            do {
                next = node.getNextSibling();
                if (next != null) {
                    currentNode = next;
                    return value;
                }

                // advance up
                node = node.getParentNode();
            } while (node != null);

            // done
            next = null;
        }
        currentNode = next;
        return value;
    }
}
