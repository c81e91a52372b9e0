/*
 * Singly linked FIFO of PendingPosts built on their next field, with every method synchronized on
 * the queue. enqueue appends at the tail and wakes waiters, and poll takes from the head or
 * returns null when empty. pollOrWait waits up to one second when the queue is empty and then
 * polls, so it can still return null.
 */
package com.zalnotra.android.trade.kit.event;

public final class PendingPostQueue {

    private PendingPost head;
    private PendingPost tail;

    /**
     * Head and tail must be both null or both set; a head without a tail is rejected.
     */
    final synchronized void enqueue(PendingPost pendingPost) {
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            tail = head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    final synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    final synchronized PendingPost pollOrWait() throws InterruptedException {
        if (head == null) {
            wait(1000);
        }
        return poll();
    }
}
