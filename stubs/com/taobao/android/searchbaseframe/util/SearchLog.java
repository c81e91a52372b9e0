// Stands in for com.taobao.android.searchbaseframe.util.SearchLog of the search base frame: the frame's log (static
// helpers to logcat; the core's Logger is one, with c() for warnings) and the adapter of the remote log.
package com.taobao.android.searchbaseframe.util;

import android.util.Log;

public interface SearchLog {

    /** Sends log lines to a remote log service. */
    /** Where remote logs go: a a line, b an error with its cause. */
    public interface RemoteLogAdapter {
        void a(String tag, String msg);

        void b(String tag, String msg, Throwable cause);
    }

    /** A warning. */
    void c(String tag, String msg);

    /** A debug line. */
    static void e(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    static void error(String tag, String msg, java.lang.Exception cause) {
        Log.e(tag, String.valueOf(msg), cause);
    }

    /** An error line. */
    static void f(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
