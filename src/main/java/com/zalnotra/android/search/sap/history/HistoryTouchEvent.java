/*
 * Empty marker event posted when a touch gesture on the history view ends or is cancelled.
 */
package com.zalnotra.android.search.sap.history;

public final class HistoryTouchEvent {}
