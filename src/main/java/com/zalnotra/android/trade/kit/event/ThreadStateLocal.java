/*
 * Gives each thread its own PostingThreadState, created the first time that thread calls get.
 */
package com.zalnotra.android.trade.kit.event;

final class ThreadStateLocal extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new EventCenter.PostingThreadState();
    }
}
