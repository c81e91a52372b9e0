package com.zalnotra.android.search.sap.history;

/**
 * The history list was refreshed (the page hides the keyboard).
 */
public final class HistoryRefreshEvent {
}
