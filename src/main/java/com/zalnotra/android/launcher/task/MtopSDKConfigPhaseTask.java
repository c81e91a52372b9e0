/*
 * Configures the network SDK for the environment mode chosen in EnvInstance during startup.
 * run$___twin___ resolves the configured mode and gets the EnvInstance for the application context
 * and that mode. In test-entry builds it then sets the network transmission type, and it calls
 * configureMtop last, after that setting. run goes through the _lancet helper, which times the
 * body and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

import mtopsdk.mtop.domain.EnvModeEnum;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class MtopSDKConfigPhaseTask extends BaseLauncherTask {

    public MtopSDKConfigPhaseTask() {
        super("MtopSDKConfigPhaseTask");
    }

    final void run$___twin___() {

        EnvModeEnum mode = EnvInstance.getConfigedEnvMode();

        EnvInstance instance = EnvInstance.getInstance(application.getApplicationContext(), mode);

        // set pattern if test entry
        if (Config.TEST_ENTRY) {

            int networkMode = EnvInstance.getNetworkTransmissionType();
            // Maps the stored transmission type to three flags: 0 gives (true, true, false), 1
            // gives (false, true, false), and any other value, such as 2 or -1, gives all false.
            if (networkMode == 0) {
                EnvInstance.setNetworkTransmissionType(true, true, false);
            } else if (networkMode == 1) {
                EnvInstance.setNetworkTransmissionType(false, true, false);
            } else {
                EnvInstance.setNetworkTransmissionType(false, false, false);
            }

        }

        // configure Mtop.
        instance.configureMtop();

    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(MtopSDKConfigPhaseTask task) {
            long startTime = System.currentTimeMillis();
            task.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }
    }
}
