package com.zalnotra.android.search.srp.onesearch;

/**
 * Posted when the one-search page over the result page is closed; carries no data.
 */
public final class OneSearchCloseEvent {
}
