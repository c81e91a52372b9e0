package com.zalnotra.android.launcher.task;

import com.alvavia.android.homepage.explore.ExploreChameleonManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.homepage.dinamic3.DinamicTemplateManager;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zaldelio.android.shopping.ShoppingChameleonManager;

public class InitDynamicTask extends BaseLauncherTask {

    public InitDynamicTask() {
        super("preload_init_dynamic");
    }

    /**
     * ChameleonDimens.prepare() runs again before each of the next two managers, so both
     * initialize against freshly prepared dimensions.
     */
    final void runOriginal() {
        ChameleonDimens.prepare();
        ShoppingChameleonManager.getInstance().initChameleon();
        ChameleonDimens.prepare();
        DinamicTemplateManager.getInstance().initChameleon();
        ExploreChameleonManager.getInstance().initChameleon();
    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper for timing and tracking.
        InitDynamicTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
