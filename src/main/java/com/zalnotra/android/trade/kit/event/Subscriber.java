/*
 * Event handler contract: getThreadMode picks where EventCenter runs onEvent, and onEvent returns
 * an EventResult.
 */
package com.zalnotra.android.trade.kit.event;

public interface Subscriber<T extends Event2> {

    ThreadMode getThreadMode();

    EventResult onEvent(T event);
}
