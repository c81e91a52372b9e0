/*
 * Runs on the main thread after postFinish queues it from the APM interactive listener or the
 * startup listener, and ends startup once. It removes both listeners, calls finishStartup, then
 * sets finished so that a second queued run returns at once.
 */
package com.zalnotra.android.launcher.procedure;

import com.zalnotra.android.apm.ApmPageMonitor;
import com.zalnotra.android.compat.startup.StartupListenerRegistry;

final class BootFinishRunnable implements Runnable {
    final StartupProcedure procedure;
    final boolean normalFinish;

    BootFinishRunnable(StartupProcedure procedure, boolean normalFinish) {
        this.procedure = procedure;
        this.normalFinish = normalFinish;
    }

    public final void run() {
        if (this.procedure.finished) {
            return;
        }
        ApmPageMonitor.getInstance().removeInteractiveListener(procedure.apmListener);
        StartupListenerRegistry.getInstance().removeListener(procedure.startupListener);
        StartupProcedure.finishStartup(procedure, normalFinish);
        procedure.finished = true;
    }
}
