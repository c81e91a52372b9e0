/*
 * Receives the outcome of a location lookup, which may be null when no location is available.
 */
package com.zalnotra.android.trade.kit.core.location;

import android.location.Location;

import androidx.annotation.Nullable;

public interface LocationCallback {
    void onLocationReceived(@Nullable Location location);
}
