package com.zalnotra.android.videoenable.adapter;

/**
 * Marker for listeners the host app hands to the video module's adapters; the module calls
 * nothing on it yet.
 */
public interface VideoAdapterListener {
}
