package com.zalnotra.android.launcher.task;

import com.zalnotra.android.alirocket.RocketInitializer;
import com.zalnotra.android.alirocket.task.RocketTaskHelper;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.impl.LazRocketWebViewImpl;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;

public class GlobalWebViewInitTask extends BaseLauncherTask{

    public GlobalWebViewInitTask() {
        super("task_web_view_init");
    }

    /**
     * Domain redirect helpers start only when the container has a config with redirect enabled.
     * Any init exception is swallowed.
     */
    final void run$___twin___() {
        try {
            // The initializer must run first so RocketContainer has a config to read.
            RocketInitializer.getInstance().init(LazRocketWebViewImpl.getInstance());

            IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
            if (rocketConfig != null && rocketConfig.isDomainRedirectEnabled()) {
                RocketTaskHelper.init();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void run() {
        GlobalWebViewInitTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
