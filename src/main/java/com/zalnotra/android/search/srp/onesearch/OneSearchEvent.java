/*
 * Declares an empty final class with no members.
 */
package com.zalnotra.android.search.srp.onesearch;

public final class OneSearchEvent {
}
