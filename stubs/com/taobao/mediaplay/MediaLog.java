// Stand-in for the media SDK's log helper (com.taobao.mediaplay.MediaLog): writes to the Android log.
package com.taobao.mediaplay;

import android.util.Log;

public class MediaLog {
    private static final String TAG = "MediaLog";

    public static void logError() {
        Log.e(TAG, "error reported", new Throwable());
    }

    public static void logException(String message, Throwable error) {
        Log.e(TAG, message == null ? "exception" : message, error);
    }
}
