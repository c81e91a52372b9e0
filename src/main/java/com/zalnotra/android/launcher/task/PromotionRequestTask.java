/*
 * Asks NotificationUtils to check and upload promotion data for the current activity during
 * launch, tagged "preTask". run() hands off to the _lancet helper, which times the call and
 * reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.NotificationUtils;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lifecycle.LifecycleManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class PromotionRequestTask extends BaseLauncherTask {

    public PromotionRequestTask() {
        super("promotion_request");
    }

    final void run$___twin___() {
        try {
            // The activity is whatever LifecycleManager holds when the task runs. Any Exception is
            // swallowed so the task still completes and is tracked, while an Error propagates and
            // skips tracking.
            NotificationUtils.checkAndUploadPromotion(LifecycleManager.getInstance().getActivity(), "preTask");
        }catch (Exception e){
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
        @TargetClass(
                scope = Scope.ALL,
                value = "com.zalnotra.android.task.Task"
        )
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(PromotionRequestTask task) {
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
