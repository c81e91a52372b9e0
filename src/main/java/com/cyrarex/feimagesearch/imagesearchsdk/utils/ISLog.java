package com.cyrarex.feimagesearch.imagesearchsdk.utils;

import android.util.Log;

/** Debug log of the image-search SDK parts. */
public final class ISLog {

    private static final String TAG = "ImageSearch";

    private ISLog() {
    }

    public static void d(String message) {
        // Every message goes out at debug level under the single tag "ImageSearch".
        Log.d(TAG, message);
    }
}
