package com.zalnotra.android.search.srp.topfilter.event;

/**
 * Asks the top filter bar to unselect all its filters (without a new search).
 */
public final class ClearSelectionEvent {
}
