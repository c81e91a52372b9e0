/*
 * Once this task runs, BlockTaskCallback is told that completion has been reached, and complete()
 * is always invoked on the main thread. When the task already runs on the main looper's thread it
 * calls complete() directly; otherwise it posts the call to the front of the main handler queue.
 */
package com.zalnotra.android.launcher.task;

import android.os.Looper;

import com.zalnotra.android.app_init.BlockTaskCallback;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.utils.MainThreadHandler;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
/**
 * 通知BlockTaskCallback所有任务执行结束了。
 */
public class BlockTaskInitOverTask extends BaseLauncherTask {

    public BlockTaskInitOverTask() {
        super("task_blockTaskInitOverTask");
    }

    final void run$___twin___() {
        // The thread identity is compared with the main looper's thread to decide between a direct
        // call and a posted one.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BlockTaskCallback.getIntance().complete();
        } else {
            // postAtFrontOfQueue places completion ahead of messages already queued on the main
            // thread, so it is the next message handled there. The launcher thread returns without
            // waiting for it.
            MainThreadHandler.mainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    BlockTaskCallback.getIntance().complete();
                }
            });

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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(BlockTaskInitOverTask _this) {
            long start = System.currentTimeMillis();
            // When the call is posted, the time TaskTracker records covers only the posting, not
            // the complete() call itself.
            _this.run$___twin___();
            try {
                TaskTracker.trackTask(start, _this, 0);
            } catch (Throwable th) {
                MrvLogger.reportException("launcher", "TaskLancet.run", th);
            }
        }
    }
}
