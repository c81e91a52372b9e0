package com.zalnotra.android.search.srp.topfilter.event;

/**
 * Asks the top filter bar to reset its filters.
 */
public final class ResetFiltersEvent {
}
