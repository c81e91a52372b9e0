// Stand-in for the media SDK's error reporter (com.taobao.mediaplay.ErrorReporter): no report service here;
// the error and its arguments go to the Android log.
package com.taobao.mediaplay;

import android.util.Log;

import java.util.Map;

public class ErrorReporter {
    public static void report(Map<?, ?> args, Throwable error) {
        Log.e("ErrorReporter", "error " + args, error);
    }
}
