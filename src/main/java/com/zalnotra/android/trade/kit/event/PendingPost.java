/*
 * Carries one queued delivery (event, callback, subscription) plus a next link used by
 * PendingPostQueue, and reuses instances through a static pool. obtain takes a pooled instance
 * when one exists; recycle clears every field and returns the instance to the pool, which holds at
 * most 10000, beyond which extras are left to garbage collection.
 */
package com.zalnotra.android.trade.kit.event;

import java.util.ArrayList;

public final class PendingPost {
    private final static ArrayList<PendingPost> pool = new ArrayList<PendingPost>();

    Event2 event;
    Subscription subscription;
    PendingPost next;
    EventCallback callback;

    private PendingPost(Event2 event, EventCallback callback, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
        this.callback = callback;
    }

    static PendingPost obtain(Event2 event, EventCallback callback, Subscription subscription) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.callback = callback;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, callback, subscription);
    }

    /**
     * Fields are nulled before pooling so a pooled instance keeps no event or subscriber alive;
     * callers must copy out what they need first, as invokeSubscriber does.
     */
    static void recycle(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.callback = null;
        pendingPost.next = null;
        synchronized (pool) {
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }
}
