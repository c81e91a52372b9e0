/*
 * Declares an empty interface with no methods, usable as a type marker.
 */
package com.zalnotra.android.ad.tracking;

public interface AdTrackingMarker {}
