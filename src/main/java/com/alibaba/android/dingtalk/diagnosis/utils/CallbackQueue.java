/*
 * Holds listeners in a concurrent queue and runs a callback against each non-null one. dispatch
 * copies the queue under a lock and iterates the copy, so callbacks can change the queue without
 * disturbing the running pass. Errors from callbacks are swallowed unless the static throwOnError
 * switch is on.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class CallbackQueue<T> {
    /**
     * Static, so one setting covers every CallbackQueue instance.
     */
    private static boolean throwOnError;
    private final ConcurrentLinkedQueue<T> listeners = new ConcurrentLinkedQueue<>();

    public interface Callback2<T> {
        void accept(T t);
    }

    public static void setThrowOnError(boolean throwOnError) {
        CallbackQueue.throwOnError = throwOnError;
    }

    public final void dispatch(Callback2<T> callback) {
        ConcurrentLinkedQueue<T> listenersCopy = null;
        synchronized (listeners) {
            if (this.listeners.size() > 0) {
                // No copy is made when the queue is empty, and then no callback runs.
                listenersCopy = new ConcurrentLinkedQueue<>(this.listeners);
            }
        }
        if (listenersCopy != null) {
            for (T listener : listenersCopy) {
                if (listener != null) {
                    try {
                        callback.accept(listener);
                    } catch (Throwable e) {
                        e.toString();
                        // With the switch on, the first failure is rethrown wrapped in a
                        // RuntimeException, and later listeners in this pass are skipped.
                        if (CallbackQueue.throwOnError) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }
}
