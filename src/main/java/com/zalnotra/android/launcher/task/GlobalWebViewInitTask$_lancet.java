package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class GlobalWebViewInitTask$_lancet {
    private GlobalWebViewInitTask$_lancet() {}

@TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
@Insert(value="run")
static void com_zalnotra_launcher_usertrack_TaskLancet_run(GlobalWebViewInitTask globalWebViewInitTask) {
        long t = System.currentTimeMillis();
        globalWebViewInitTask.run$___twin___();
    try{
        // Only reached when the body completed normally.
        TaskTracker.trackTask(t,globalWebViewInitTask,0);}catch (Throwable t2){
    MrvLogger.reportException("launcher","TaskLancet.run",t2);
}
        }
        }
