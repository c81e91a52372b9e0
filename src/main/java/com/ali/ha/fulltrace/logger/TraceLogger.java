// The project's helper that its callers name com.ali.ha.fulltrace.logger.TraceLogger: the trace logger
// that the country and language presenters take, the same as a_2's.
package com.ali.ha.fulltrace.logger;

/**
 * Adds nothing to a_2. It gives the same logger and filter a second type name.
 */
public class TraceLogger extends a_2 {

    public TraceLogger() {
    }
}
