/*
 * Reloads push configs and refreshes the notification animation config; initMiddleware registers
 * it as a SafeSwitch config listener.
 */
package com.zalnotra.msg.middleware;

import com.zalnotra.config.PushConfigManager;
import com.zalnotra.msg.notification.config.NotifyAnimConfig;

final class ConfigInitTask implements Runnable {
    @Override
    public final void run() {
        PushConfigManager.initConfigs();
        NotifyAnimConfig.getInstance().refresh();
    }
}
