// The project's helper that its callers name com.ali.ha.fulltrace.logger.FullTraceLogger: readies the
// error mapping (Hilux) before an error is translated.
package com.ali.ha.fulltrace.logger;

public final class FullTraceLogger {

    private FullTraceLogger() {
    }

    /** Sets up the error mapping once (see a_2.l). */
    public static void prepare() {
        // This may be called any number of times, because a_2.l runs the set-up only on the first
        // call.
        a_2.l();
    }
}
