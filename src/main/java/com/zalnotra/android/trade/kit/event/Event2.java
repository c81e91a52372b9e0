/*
 * Event contract: an int code that selects subscribers in EventCenter, plus an untyped payload.
 */
package com.zalnotra.android.trade.kit.event;

public interface Event2 {

    int getCode();

    Object getPayload();
}
