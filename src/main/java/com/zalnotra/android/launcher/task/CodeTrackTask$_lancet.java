package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class CodeTrackTask$_lancet {
    private CodeTrackTask$_lancet() {}

@TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
@Insert(value="run")
static void com_zalnotra_launcher_usertrack_TaskLancet_run(CodeTrackTask codeTrackTask) {
        long t = System.currentTimeMillis();
        codeTrackTask.run$___twin___();
    try{
        // Tracking failures are reported and swallowed, so they never affect the task's outcome.
        TaskTracker.trackTask(t,codeTrackTask,0);}catch (Throwable t2){
    MrvLogger.reportException("launcher","TaskLancet.run",t2);
}
        }
        }
