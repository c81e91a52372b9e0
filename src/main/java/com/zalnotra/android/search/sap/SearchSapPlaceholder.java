/*
 * Empty final class that declares no members.
 */
package com.zalnotra.android.search.sap;

public final class SearchSapPlaceholder {
}
