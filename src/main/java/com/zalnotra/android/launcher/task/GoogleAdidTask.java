/*
 * Asks DeviceIDTools to request the Google advertising ID during launch; requestGaidIfNeeded
 * decides whether a request is actually made. run() hands off to _lancet, which records the start
 * time, runs the request and reports the task to TaskTracker. If that report fails, the failure is
 * logged through MrvLogger.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class GoogleAdidTask extends BaseLauncherTask {
    public GoogleAdidTask(){
        super("task_google_adid");
    }

    final void run$___twin___() {
        DeviceIDTools.requestGaidIfNeeded();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(GoogleAdidTask googleAdidTask) {
            long t = System.currentTimeMillis();
            googleAdidTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,googleAdidTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
