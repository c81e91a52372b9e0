/*
 * Outcome callback for one delivery: EventCenter calls onSuccess after the subscriber's onEvent
 * returns and onError if onEvent throws.
 */
package com.zalnotra.android.trade.kit.event;

public interface EventCallback<T extends EventResult> {

    void onSuccess();

    void onError();
}
