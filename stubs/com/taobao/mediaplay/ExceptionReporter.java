// Stand-in for the media SDK's exception reporter (com.taobao.mediaplay.ExceptionReporter): no report
// service here; the exception goes to the Android log.
package com.taobao.mediaplay;

import android.util.Log;

public class ExceptionReporter {
    public static void report(String message, Throwable error) {
        Log.e("ExceptionReporter", message == null ? "exception" : message, error);
    }
}
