/*
 * Declares a final class containing no fields, constructors or methods.
 */
package com.zalnotra.android.search.sap;

public final class SapTracker {
}
