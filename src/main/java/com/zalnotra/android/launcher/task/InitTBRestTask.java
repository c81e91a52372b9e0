/*
 * Launcher task that hands the application, app key, version name and keep-alive interval to the
 * send service, then sets the service's country from the i18n environment.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.motu.tbrest.SendService;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

public class InitTBRestTask extends BaseLauncherTask {

    final void runBody() {
        SendService.a().b(LazGlobal.application, OrangeServerConfig.appKeyAlt + "@android", OrangeServerConfig.appKeyAlt, Config.VERSION_NAME, OrangeServerConfig.keepAliveIntervalMs, "");
        // The country is written only after the service call above, so that call runs before the
        // field is set.
        updateTBRestCny();
    }

    public InitTBRestTask() {
        super("task_init_tbreset");
    }

    private void updateTBRestCny() {
        I18NMgt i18NMgt = I18NMgt.getInstance(application);
        // With no I18NMgt instance the country stays unchanged; otherwise it takes the code of the
        // current environment country.
        if (i18NMgt != null) {
            SendService.a().country = i18NMgt.getENVCountry().getCode();
        }
    }

    @Override
    public void run() {
        InitTBRestTaskLancet.runTracked(this);
    }
}
