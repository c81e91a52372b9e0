package com.zalnotra.android.apm;

/** Records a page's named stage at a time (from the page's own measure) on the APM's current procedure. */
public class LazAPMProcedureHelper {

    public static void addProcedureEvent(long p0, java.lang.String p1, java.lang.String p2) {
        com.taobao.monitor.procedure.e_2 procedure = com.taobao.monitor.procedure.n_2.b.b();
        if (procedure != null && procedure.d()) {
            // The event name is p1 and p2 joined by "_", e.g. "home" and "load" give "home_load".
            // Nothing is recorded without a current procedure or when d() is false.
            procedure.e(p0, p1 + "_" + p2);
        }
    }
}
