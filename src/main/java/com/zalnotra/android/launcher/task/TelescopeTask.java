/*
 * Startup task that loads the TelescopeEntry class by name and calls its static init(Application).
 * When the class or method is missing, the task does nothing visible. run() times the call through
 * the nested helper.
 */
package com.zalnotra.android.launcher.task;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zalnotra.android.launcher.BaseLauncherTask;

import java.lang.reflect.Method;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class TelescopeTask extends BaseLauncherTask{

    public TelescopeTask() {
        super("task_telescope");
    }

    final void run$___twin___() {
        runTelescope(application);
    }

    /**
     * Catches every Exception from lookup or invoke, including ClassNotFoundException and an
     * InvocationTargetException wrapping a throw from init. An Error raised while loading the
     * class is not caught.
     */
    private void runTelescope(@NonNull Application application) {
        try {
            Class clz = Class.forName("com.zalnotra.android.test.TelescopeEntry");
            Method method = clz.getMethod("init", Application.class);
            method.invoke(null, application);
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(TelescopeTask that) {
            long start = System.currentTimeMillis();
            that.run$___twin___();
            try {
                TaskTracker.trackTask(start, that, 0);
            } catch (Throwable throwable) {
                CompatLogger.reportException("launcher", "TaskLancet.run", throwable);
            }
        }
    }
}
