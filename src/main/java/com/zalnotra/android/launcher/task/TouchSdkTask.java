/*
 * Startup task that reflectively calls the static ScriptManager.init(Context, boolean, boolean,
 * String). It passes the application, two true flags and a key string chosen by build type. Any
 * Exception from lookup or the call is caught, so builds without that class carry on.
 */
package com.zalnotra.android.launcher.task;

import android.content.Context;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.ReflectUtils;
import com.zalnotra.core.Config;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class TouchSdkTask extends BaseLauncherTask{
    public TouchSdkTask() {
        super("task_touchsdk");
    }

    final void run$___twin___() {
        try {
            // Debug builds pass the key string ending in _DEV and other builds pass the other key.
            // Apart from that, both branches are the same.
            if (Config.DEBUG) {
                // invoke unboxes the Boolean.TRUE arguments to match the primitive boolean
                // parameters.
                ReflectUtils.forName("com.tmall.wireless.scriptmanager.ScriptManager").getMethod("init",
                        new Class[] {Context.class, boolean.class, boolean.class, String.class }).invoke(null,
                        new Object[] { application, Boolean.TRUE, Boolean.TRUE, "YOUR_SCRIPT_MANAGER_APP_KEY_DEV" });
            } else {
                ReflectUtils.forName("com.tmall.wireless.scriptmanager.ScriptManager").getMethod("init",
                        new Class[] {Context.class, boolean.class, boolean.class, String.class }).invoke(null,
                        new Object[] { application, Boolean.TRUE, Boolean.TRUE, "YOUR_SCRIPT_MANAGER_APP_KEY" });
            }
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(TouchSdkTask that) {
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
