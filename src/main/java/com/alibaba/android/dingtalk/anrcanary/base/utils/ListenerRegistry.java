/*
 * Holds listeners without duplicates and calls each one through a callback. addIfAbsent and size
 * lock on the queue. dispatch copies the queue under that lock and then calls the listeners
 * outside it, so a listener can register others during a dispatch without blocking, and those new
 * listeners join only the next dispatch.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ListenerRegistry<T> {
    private final ConcurrentLinkedQueue<T> items = new ConcurrentLinkedQueue<>();

    /**
     * Static, so it applies to every registry: when set, a listener's exception is rethrown
     * wrapped and the remaining listeners of that dispatch are skipped; otherwise the exception is
     * dropped.
     */
    private static boolean strictMode = false;

    public static void setStrictMode(boolean isStrictMode) {
        strictMode = isStrictMode;
    }

    /**
     * Duplicates are found by identity (==), not equals, so two equal but distinct objects are
     * both kept.
     */
    public final void addIfAbsent(T item) {
        synchronized (items) {
            boolean found = false;
            Iterator<T> iterator = items.iterator();
            while (iterator.hasNext()) {
                T t = iterator.next();
                if (t == null) {
                    iterator.remove();
                    continue;
                }
                if (t == item) {
                    found = true;
                }
            }
            if (!found) {
                items.add(item);
            }
        }
    }

    public final int size() {
        synchronized (items) {
            return items.size();
        }
    }

    public final void dispatch(ListenerCallback<T> callback) {
        ConcurrentLinkedQueue<T> list = null;
        synchronized (items) {
            if (items.size() > 0) {
                list = new ConcurrentLinkedQueue<>(items);
            }
        }

        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    try {
                        callback.invoke(item);
                    } catch (Throwable throwable) {
                        throwable.toString();
                        if (strictMode) {
                           throw new RuntimeException(throwable);
                        }
                    }
                }
            }
        }
    }

    public interface ListenerCallback<T> {
        void invoke(T item);
    }
}
