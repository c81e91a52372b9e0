/*
 * Declares a final class that has no fields or methods.
 */
package com.zalnotra.android.search.sap.searchbar;

public final class SearchBarHelper {
}
