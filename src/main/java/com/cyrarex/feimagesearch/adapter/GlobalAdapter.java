package com.cyrarex.feimagesearch.adapter;

/** App-wide values the image-search pages read. */
public final class GlobalAdapter {

    private GlobalAdapter() {
    }

    /** The current time, in milliseconds since the epoch. */
    public static long getCurrentTimeStamp() {
        // This is wall-clock time, so it can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
