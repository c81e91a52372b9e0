package com.alvavia.android.payment.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out the ids of the payment module's network requests: increasing, and never the same
 * twice in a process.
 */
public final class CartView {
    /**
     * Seeded with the clock, so a new process starts its ids near the current time instead of at
     * 0.
     */
    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis());

    private CartView() {
    }

    /** A new id, greater than every id given before. */
    public static long generateId() {
        // Atomic, so callers on several threads never get the same id.
        return LAST_ID.incrementAndGet();
    }
}
