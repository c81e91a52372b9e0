/*
 * Result marker with two shared constants, IGNORED and HANDLED, which are told apart by identity
 * because both are empty anonymous instances.
 */
package com.zalnotra.android.trade.kit.event;

public interface EventResult {

    EventResult IGNORED = new EventResult() {
    };

    EventResult HANDLED = new EventResult() {
    };
}
