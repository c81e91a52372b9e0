package com.zalnotra.android.search.srp.filter.event;

/**
 * Used in Location filter to reset all the conditions.
 */
public final class LocationResetEvent {
}
