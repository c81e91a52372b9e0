package com.alvavia.android.trade.choice;

import java.util.LinkedList;

/**
 * A linked list that keeps at most maxSize elements: adding to a full list drops the oldest one
 * first.
 */
public class FixSizeLinkedList<T> extends LinkedList<T> {

    private final int maxSize;

    public FixSizeLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T element) {
        // The isEmpty check ends the loop when maxSize is 0 or less; the list then still keeps one
        // element. Only add(T) applies the limit.
        while (size() >= maxSize && !isEmpty()) {
            removeFirst();
        }
        return super.add(element);
    }
}
