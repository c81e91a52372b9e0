package com.zalnotra.android.launcher.task;

import android.content.Context;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.a_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

public class UTABTestSyncTask extends BaseLauncherTask {

    /**
     * Static guard so initialisation runs at most once per process. It is not synchronized.
     */
    private static boolean sInited = false;

    public UTABTestSyncTask() {
        super("task_abtest_sync_init");
    }

    final void run$___twin___() {
        if (sInited) {
            return;
        }

        // The flag is set before init, so a failed init is never retried.
        sInited = true;
        Context context = application.getApplicationContext();
        // Configures debug mode from Config.DEBUG, the Product environment and the Push method.
        a_2.a_3 builder = UTABTest.newConfigurationBuilder();
        builder.b(Config.DEBUG);
        builder.c(UTABEnvironment.Product);
        builder.d(UTABMethod.Push);

        UTABTest.initializeSync(context, builder.a());
    }

    @Override
    public void run() {
        UTABTestSyncTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

}
