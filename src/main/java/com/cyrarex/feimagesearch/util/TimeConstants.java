package com.cyrarex.feimagesearch.util;

/** Time values of the capture page. */
public final class TimeConstants {

    /** No time offset: the device clock is used as it is. */
    public static final int DEFAULT_VALUE = 0;

    private TimeConstants() {
    }
}
