/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.zalnotra.android.search.srp.event;

public final class CardEvents {
}
