/*
 * Empty marker interface with no methods to implement.
 */
package com.zalnotra.android.rocket.pha.core;

public interface PhaMarker {
}
