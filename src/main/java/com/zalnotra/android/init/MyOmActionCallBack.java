/*
 * Starts home routing from an activity, and runs the pre-launch setup in a fixed order on the
 * calling thread, ending with building and starting the environment.
 */
package com.zalnotra.android.init;

import android.app.Activity;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.app_init.LauncherRouter;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.task.ConfigI18NTask;
import com.zalnotra.android.launcher.task.InitAdapterImplTask;
import com.zalnotra.android.launcher.task.RegisterMtopInitListenerTask;
import com.zalnotra.android.launcher.task.UTTask;
import com.zalnotra.android.launcher.task.UTdidTask;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MyOmActionCallBack {

    public void gotoHomepage(Activity aty) {
        LauncherRouter.routeLaunch(aty, false);
    }

    /**
     * Each task's run() executes synchronously and in this order, so the env instance is created
     * only after the tasks above have finished.
     */
    public void initPreTask() {
        new UTdidTask().run();
        new UTTask().run();
        new InitAdapterImplTask().run();
        new ConfigI18NTask().run();
        new RegisterMtopInitListenerTask().run();
        EnvModeEnum configedEnvMode = EnvInstance.getConfigedEnvMode();
        EnvInstance instance = EnvInstance.createInstance(LazGlobal.application,
            configedEnvMode);
        instance.initialize();
    }


}
