/*
 * A list kept in descending order by the subclass's compare, filled one item at a time through
 * insert.
 */
package com.zalnotra.msg.offline;

import com.zalnotra.msg.statusbar.NotificationBarHelper;

import java.util.ArrayList;

/**
 * A simple priority queue
 */

public abstract class PriorityList<T> {
    private final ArrayList items = new ArrayList<>();

    // negative for first<second, positive for first>second
    protected abstract int compare(NotificationBarHelper.NotificationInfo.LazNotification notification, Object second);

    /**
     * Linear scan that places the new item before the first one it compares greater than or equal
     * to. For example, with priorities [5, 3], inserting 3 goes to index 1, giving [5, 3(new), 3].
     * Ties therefore put newer items first, and each insert costs O(n).
     */
    public final void insert(NotificationBarHelper.NotificationInfo.LazNotification notification) {
        int i = 0;
        while (i < items.size()) {
            if (compare(notification, items.get(i)) >= 0) {
                break;
            }
            i++;
        }
        items.add(i, notification);
    }

    /**
     * Returns the live list, not a copy.
     */
    public final ArrayList getItems() {
        return items;
    }

}
