// Stand-in for the ACCS client's logger (com.taobao.accs.utl.ALog): there is no ACCS client here, so it
// only keeps the switch that sends its lines to the app's Tlog.
package com.taobao.accs.utl;

public final class ALog {
    private static volatile boolean useTlog;

    private ALog() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
