/*
 * Declares an empty final type with no fields or methods.
 */
package com.zalnotra.android.search.srp.error;

public final class SrpErrorPageMarker {
}
