package com.alvavia.android.review.utils;

import android.util.Log;

/**
 * Shared values of the review module: the default source of an uploaded image, a debug flag
 * (1 on, 0 off), and the logging of caught exceptions.
 */
public final class ReviewUtils {
    /** The default value read where no other source is known. */
    public static int defaultValue = 0;
    /** 1 when the review module logs its debug details, 0 otherwise. */
    public static int DEBUG = 0;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ReviewUtils() {
    }

    /** Logs a caught exception with the place where it was caught. */
    public static void logException(String message, Exception e, String tag) {
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // message.
        Log.e(tag, String.valueOf(message), e);
    }
}
