/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalnotra.android.search.srp.sortbar.event;

public final class SortBarEventMarkerA {
}
