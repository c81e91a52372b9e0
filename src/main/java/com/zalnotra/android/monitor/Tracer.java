package com.zalnotra.android.monitor;

/**
 * Marks named sections of work for tracing; sections nest and each begin is paired with an end on
 * the same thread.
 */
public interface Tracer {
    void beginSection(String name);

    /**
     * Closes the most recent open section of the calling thread.
     */
    void endSection();
}
