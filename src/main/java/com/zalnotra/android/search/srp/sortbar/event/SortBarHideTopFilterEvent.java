package com.zalnotra.android.search.srp.sortbar.event;

/**
 * Asks the top filter bar to hide.
 */
public final class SortBarHideTopFilterEvent {
}
