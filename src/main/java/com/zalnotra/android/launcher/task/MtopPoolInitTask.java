package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.ThreadPoolFactory;

import java.util.concurrent.ExecutorService;

import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class MtopPoolInitTask extends BaseLauncherTask {
    public MtopPoolInitTask() {
        super("task_mtop_pool_init");
    }

    final void run$___twin___() {
        // All three Mtop executor slots receive the pool returned by getNetworkThreadPool, so
        // default, request and callback work share one network pool.
        MtopSDKThreadPoolExecutorFactory.setDefaultThreadPoolExecutor(ThreadPoolFactory.getNetworkThreadPool());
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(ThreadPoolFactory.getNetworkThreadPool());
        // The callback slot takes an array, and here it holds exactly one executor.
        MtopSDKThreadPoolExecutorFactory.setCallbackExecutorServices(new ExecutorService[]{ThreadPoolFactory.getNetworkThreadPool()});
    }

    @Override
    public void run() {
        // The body lives in run$___twin___; this call goes through the wrapper so the task is
        // timed and tracked.
        MtopPoolInitTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
