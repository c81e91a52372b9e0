/*
 * Initializes CookieHelper with the application during launch. run() passes through the nested
 * _lancet helper, which times run$___twin___ and reports the task to TaskTracker. A failure in
 * reporting is logged through MrvLogger, while an exception from CookieHelper.init propagates out
 * of run().
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

import cookie.CookieHelper;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class CookieManagerTask extends BaseLauncherTask {
    public CookieManagerTask(){
        super("task_cookie_manager");
    }

    final void run$___twin___() {
        CookieHelper.init(application);
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(CookieManagerTask cookieManagerTask) {
            // The start time is taken before the work, so the reported task covers the whole
            // CookieHelper.init call.
            long t = System.currentTimeMillis();
            cookieManagerTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,cookieManagerTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
