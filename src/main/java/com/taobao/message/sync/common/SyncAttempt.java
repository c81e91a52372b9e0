/*
 * Records one attempt's outcome for SyncWorker. The state starts at -1 and becomes 1 on success or
 * 2 on retry, and each mark opens the latch that waitBriefly awaits with 10L.
 */
package com.taobao.message.sync.common;

import com.taobao.message.kit.lock.GateLatch;

public final class SyncAttempt {

    private volatile int state = -1;
    private GateLatch lock = new GateLatch();


    final boolean isSucceeded() {
        return this.state == 1;
    }

    final boolean isRetryRequested() {
        return this.state == 2;
    }

    public final void markSucceeded() {
        // The state is written before the latch opens, so a waiter woken by open reads the new
        // value.
        this.state = 1;
        this.lock.open();
    }

    public final void markRetry() {
        this.state = 2;
        this.lock.open();
    }


    final void waitBriefly() {
        this.lock.await(10L);
    }
}
