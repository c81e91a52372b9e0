/*
 * Event bus contract: post plain or sticky events, register listeners, optionally sticky or with a
 * priority, and unregister them.
 */
package com.zalnotra.android.videoproduction.bus;

public interface IBus {

    boolean isRegistered(Object listener);

    void post(Object event);

    void postSticky(Object event);

    void register(Object listener);

    void register(Object listener, int priority);

    void registerSticky(Object listener);

    void registerSticky(Object listener, int priority);

    void unregister(Object listener);
}
