package com.zalnotra.live.sdk;

import android.util.Log;

import com.zalnotra.live.sdk.interfaces.LogAdapter;

/**
 * Log adapter used until the host sets its own: writes to the system log under the caller's tag.
 */
public class DefaultLogAdapter implements LogAdapter {

    @Override
    public void logDebug(String tag, String message) {
        // String.valueOf turns a null message into "null", which android.util.Log would not
        // accept.
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    @Override
    public void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
