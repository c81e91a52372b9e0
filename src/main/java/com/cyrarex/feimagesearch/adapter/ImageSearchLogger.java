package com.cyrarex.feimagesearch.adapter;

import android.util.Log;

/** Log output of the image-search pages. */
public final class ImageSearchLogger {

    private ImageSearchLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** An error; with report, it is also sent to the error tracking as an image-search alarm. */
    public static void error(String tag, String message, boolean report) {
        Log.e(tag, message);
        if (report) {
            // The alarm is sent only when report is true; the tag and message go with it as given,
            // under the fixed code "error".
            com.alibaba.mtl.appmonitor.AppMonitor.Alarm.commitFail("LazImageSearch", tag, "error", message);
        }
    }
}
