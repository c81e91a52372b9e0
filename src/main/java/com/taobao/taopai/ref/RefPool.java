/*
 * Keeps at most three pooled items. acquire reuses a released item, allocates a new one while
 * under capacity, or else returns null. Items come back through onRelease when their count reaches
 * zero.
 */
package com.taobao.taopai.ref;

import com.taobao.taopai.media.TimedImage;

import java.util.ArrayList;

public final class RefPool<T, R extends AtomicRefCounted<T>> implements AtomicRefCounted.ReleaseListener<T> {
    public interface Allocator<T, R extends AtomicRefCounted<T>> {
        TimedImage allocate(RefPool pool);
    }

    public interface PoolAvailableListener {
        void onAvailable(RefPool<?, ?> pool);
    }

    private final Allocator<T, R> allocator;
    private final ArrayList<R> freeItems = new ArrayList<R>();
    private final PoolAvailableListener availableListener;
    private final int capacity = 3;
    private int allocatedCount;

    public RefPool(Allocator allocator, PoolAvailableListener availableListener) {
        this.allocator = allocator;
        this.availableListener = availableListener;
    }

    @Override
    public final void onRelease(AtomicRefCounted<T> pooledImage, int count) {
        boolean wasEmpty;
        synchronized (this) {
            // Only a count of exactly zero reaches this branch, since the listener fires at zero
            // or below; a negative count comes from an extra release, and the item is not pooled
            // again.
            if (count >= 0) {
                wasEmpty = freeItems.isEmpty();
                freeItems.add((R) pooledImage);
            }
            else {
                return;
            }
        }
        // The listener is told only when the free list goes from empty to non-empty, and outside
        // the lock.
        if (wasEmpty) {
            availableListener.onAvailable(this);
        }
    }


    @PassRef
    public final synchronized R acquire() {
        // A reused item sits at count zero, so retain brings it back to one; new items start at
        // one. Example: three acquired and none released gives null.
        if (!freeItems.isEmpty()) {
            R image = freeItems.remove(freeItems.size() - 1);
            image.retain();
            return image;
        }
        if (allocatedCount < capacity) {
            TimedImage image = allocator.allocate(this);
            allocatedCount += 1;
            return (R) image;
        }
        return null;
    }
}
