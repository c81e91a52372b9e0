/*
 * Empty event type that retrySearch sends when filters did not empty the results.
 */
package com.zalnotra.android.search.srp.error;

public final class SrpErrorEvent {
}
