/*
 * Single callback through which UEventDispatcher hands each matching UEvent to a subscriber.
 */
package com.zalnotra.android.ug.uevent;

public interface EventSubscriber {
    void onEvent(UEvent event);
}
