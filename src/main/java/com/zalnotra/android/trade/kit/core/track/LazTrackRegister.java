/*
 * Collects TrackSubscribers keyed by event code: the constructor calls the subclass's
 * registerSubscribers, which calls register for each code, and getSubscribers hands back the
 * filled map.
 */
package com.zalnotra.android.trade.kit.core.track;

import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;

import java.util.HashMap;

public abstract class LazTrackRegister {

    private HashMap subscribers = new HashMap();

    public LazTrackRegister() {
        registerSubscribers();
    }

    public abstract void registerSubscribers();

    /**
     * Registering the same code again replaces the earlier subscriber.
     */
    public final void register(int code, TrackSubscriber subscriber) {
        subscribers.put(code, subscriber);
    }

    public final HashMap getSubscribers() {
        return subscribers;
    }

}
