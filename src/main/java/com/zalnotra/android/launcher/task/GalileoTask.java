/*
 * Launches Galileo through reflection, so this code has no compile-time link to that class. Any
 * Exception from looking it up or running it is swallowed. run() goes through _lancet, which times
 * the work and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.app.Application;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.ReflectUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class GalileoTask extends BaseLauncherTask {
    public GalileoTask(){
        super("task_galileo");
    }

    final void run$___twin___() {
        try {
            // launch is looked up as a static method taking an Application, hence invoke with a
            // null receiver. A missing class or method, or an exception thrown inside launch, is
            // caught by the empty handler below.
            ReflectUtils.forName("com.tmall.galileo.api.Galileo")
                    .getMethod("launch", Application.class)
                    .invoke(null, application);
        }catch (Exception e) {
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(GalileoTask galileoTask) {
            long t = System.currentTimeMillis();
            galileoTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,galileoTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
