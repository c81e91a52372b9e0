/*
 * Startup task that initializes LazMessageApplication and then creates the LazMessageProvider
 * singleton. Any failure is swallowed so the launcher run still completes and is tracked.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.provider.message.LazMessageProvider;
import com.zalnotra.msg.LazMessageApplication;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class MessageApplicationTask extends BaseLauncherTask{
    public MessageApplicationTask() {
        super("task_message_application");
    }

    final void run$___twin___() {
        // Catching Throwable also covers Errors such as linkage failures. If init throws, the
        // provider instantiation after it is skipped with no log.
        try {
        LazMessageApplication.getInstance().init();
        //实例化
        LazMessageProvider.getInstance();
        } catch (Throwable throwable) {
            //ignored
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(MessageApplicationTask task){long startTime=System.currentTimeMillis();task.run$___twin___();try {
                TaskTracker.trackTask(startTime ,task,0 );
            } catch (Throwable ex) {
    MrvLogger.reportException("launcher", "TaskLancet.run", ex);
            }}
    }
}
