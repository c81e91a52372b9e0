package com.zalnotra.core.tracker;

/**
 * Marker interface for tracking components.
 *
 */
public interface TrackingComponent {
}
