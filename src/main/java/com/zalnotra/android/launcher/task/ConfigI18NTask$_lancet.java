package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class ConfigI18NTask$_lancet {
    private ConfigI18NTask$_lancet() {}

@TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
@Insert(value="run")
static void com_zalnotra_launcher_usertrack_TaskLancet_run(ConfigI18NTask configI18NTask) {
        long t = System.currentTimeMillis();
        configI18NTask.run$___twin___();
    try{
        // A throw from the body skips tracking entirely.
        TaskTracker.trackTask(t,configI18NTask,0);}catch (Throwable t2){
    MrvLogger.reportException("launcher","TaskLancet.run",t2);
}
        }
        }
