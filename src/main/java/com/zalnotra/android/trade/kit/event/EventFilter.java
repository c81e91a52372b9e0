/*
 * Per-subscription gate checked before delivery; returning false skips that subscriber for the
 * event.
 */
package com.zalnotra.android.trade.kit.event;

public interface EventFilter {

    boolean accept();
}
