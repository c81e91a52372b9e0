package com.zalnotra.android.launcher.task;

import android.os.Looper;

import com.zalnotra.android.app_init.BlockTaskCallback;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.utils.MainThreadHandler;

/**
 * 通知BlockTaskCallback所有任务执行结束了。
 */
public class BlockTaskInitOverTask extends BaseLauncherTask {

    /**
     * Runs the completion callback on the main thread once the blocking tasks are done.
     */
    public BlockTaskInitOverTask() {
        super("task_blockTaskInitOverTask");
    }

    final void run$___twin___() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BlockTaskCallback.getIntance().complete();
        } else {
            // Posted to the front of the queue so completion runs before other pending main-thread
            // work.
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
        BlockTaskInitOverTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
