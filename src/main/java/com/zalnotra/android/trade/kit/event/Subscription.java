/*
 * Pairs one subscriber with an event code and an active flag that EventCenter clears on
 * unsubscribe, so that pending deliveries for it are dropped.
 */
package com.zalnotra.android.trade.kit.event;

import java.lang.ref.WeakReference;

public final class Subscription {

    private final int eventType;

    private final WeakReference<Subscriber> subscriberRef;

    private final Subscriber subscriber;

    /**
     * volatile because it is cleared under EventCenter's lock but read by poster threads in
     * invokeSubscriber without that lock.
     */
    volatile boolean active;

    public Subscription(int eventType, Subscriber subscriber) {
        this.eventType = eventType;
        this.active = true;
        this.subscriber = subscriber;
        subscriberRef = null;
    }

    public final EventFilter getFilter() {
        return null;
    }

    public final Subscriber getSubscriber() {
        return subscriber == null ? (subscriberRef != null ? subscriberRef.get() : null) : subscriber;
    }

    /**
     * Equal when both hold the same subscriber object and the same event code; hashCode uses only
     * the subscriber, which stays consistent with this.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber && eventType == otherSubscription.eventType;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return subscriber.hashCode();
    }
}
