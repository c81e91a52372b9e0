/*
 * Registers an MtopForceInitializer with MtopProvider; this task only installs the callback, and
 * nothing in it runs until forceInitMtop is called. When Config.DEBUG is set the callback throws.
 * Otherwise it initializes EnvInstance for the configured environment and files a crash report.
 * run() passes through the _lancet helper, which times the registration and reports it to
 * TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.MtopForceInitializer;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.zalnotra.core.crash.CrashReporter;

import mtopsdk.mtop.domain.EnvModeEnum;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
@SuppressWarnings("ConstantConditions")
public class RegisterMtopInitListenerTask extends BaseLauncherTask {

    public RegisterMtopInitListenerTask() {
        super("task_register_mtop_listener");
    }

    final void run$___twin___() {
        // The anonymous initializer keeps a reference to this task, because it reads the inherited
        // application field when called.
        MtopProvider.setMtopInitializer(new MtopForceInitializer() {
            @Override
            public void forceInitMtop() {
                if (Config.DEBUG) {
                    // In debug, a call to forceInitMtop surfaces as an exception instead of being
                    // repaired silently.
                    throw new NullPointerException("mtop is not init complete");
                } else {
                    EnvModeEnum env = EnvInstance.getConfigedEnvMode();
                    // Initialization happens before the report, so the environment is already set
                    // up even if reporting throws.
                    EnvInstance.getInstance(application.getApplicationContext(), env).initialize();
                    CrashReporter.reportException(
                            LazGlobal.application,
                            "mtop_error_init",
                            null,
                            new Throwable("mtop is not init complete"),
                            Thread.currentThread(),
                            null);
                }
            }
        });
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(
                scope = Scope.ALL,
                value = "com.zalnotra.android.task.Task"
        )
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(RegisterMtopInitListenerTask task) {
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
