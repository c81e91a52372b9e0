// Stand-in for the project's log helper imported as com.ali.ha.fulltrace.TraceLogger.
package com.ali.ha.fulltrace;

import android.util.Log;

public final class TraceLogger {
    private TraceLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
