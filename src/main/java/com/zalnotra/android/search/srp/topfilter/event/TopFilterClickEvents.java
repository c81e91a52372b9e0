/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.zalnotra.android.search.srp.topfilter.event;

public final class TopFilterClickEvents {
}
