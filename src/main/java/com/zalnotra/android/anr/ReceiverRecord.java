/*
 * Groups one Context's dispatches by receiver: the map holds one head per receiver, and repeat
 * registrations hang off it through mNext. It has no locking of its own; ReceiverMgr calls it
 * under its lock.
 */
package com.zalnotra.android.anr;

import android.content.BroadcastReceiver;

import java.util.Collection;
import java.util.HashMap;

public class ReceiverRecord {
    private final HashMap dispatches;

    public ReceiverRecord() {
        this.dispatches = new HashMap();
    }

    /**
     * A repeat is spliced in right after the head. Adding A, then B, then C for one receiver gives
     * the chain A -> C -> B.
     */
    public final void add(ReceiverDispatch dispatch) {
        BroadcastReceiver key = dispatch.getReceiver();
        ReceiverDispatch old = (ReceiverDispatch) this.dispatches.get(key);
        if (old != null) {
            dispatch.mNext = old.mNext;
            old.mNext = dispatch;
            return;
        }
        this.dispatches.put(key, dispatch);
    }

    public final boolean isEmpty() {
        return this.dispatches.isEmpty();
    }

    public final ReceiverDispatch remove(BroadcastReceiver BCReceiver) {
        return (ReceiverDispatch) this.dispatches.remove(BCReceiver);
    }

    /**
     * Attaches each chain's tail to the head of the chain handled before it, building one list,
     * then empties the map. It returns null when the record is empty.
     */
    public final ReceiverDispatch drainChain() {

        ReceiverDispatch cur;

        ReceiverDispatch left = null;

        for (ReceiverDispatch iterator : (Collection<ReceiverDispatch>) this.dispatches.values()) {
            cur = iterator;

            while (cur.mNext != null) {
                cur = cur.mNext;
            }

            cur.mNext = left;
            left = iterator;
        }

        this.dispatches.clear();
        return left;
    }
}
