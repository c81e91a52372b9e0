/*
 * Wraps a value in a thread-safe reference count that starts at 1. When release drops the count to
 * zero or below, the release listener is given the new count, which is how RefPool takes items
 * back.
 */
package com.taobao.taopai.ref;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

public class AtomicRefCounted<T> implements Provider<T> {
    public interface ReleaseListener<T> {
        void onRelease(AtomicRefCounted<T> pooledImage, int count);
    }

    private final AtomicInteger refCount;
    private final T value;
    private final ReleaseListener<T> releaseListener;

    public AtomicRefCounted(T value, ReleaseListener<T> releaseListener) {
        this.value = value;
        this.releaseListener = releaseListener;
        this.refCount = new AtomicInteger(1);
    }

    public AtomicRefCounted() {
        // Always throws NullPointerException, so instances come only from the two-argument
        // constructor.
        throw null;
    }

    public final void retain() {
        this.refCount.incrementAndGet();
    }

    public final void release() {
        int count = this.refCount.decrementAndGet();
        if (count <= 0) {
            releaseListener.onRelease(this, count);
        }
    }

    @Override
    public final T get() {
        return value;
    }

    public final int getRef() {
        return refCount.get();
    }
}
