/*
 * Closes the current monitor group; reportIdle posts it to the main thread during the idle stage.
 */
package com.zalnotra.android.launcher.procedure;

final class MonitorReportRunnable implements Runnable {
    final StartupProcedure procedure;

    MonitorReportRunnable(StartupProcedure procedure) {
        this.procedure = procedure;
    }

    public final void run() {
        procedure.monitor.endGroup();
    }
}
