/*
 * Bootstraps the scheduling feature for an application. init stores the application, and stops at
 * once with the mtop task disabled unless schedule_enable is on. In the main process it loads the
 * schedule_config entry of laz_prefetch_config and registers a listener so that later updates
 * reload it. It then initialises the client initializers, hooks navigation when nav_enable is on,
 * and enables or disables the mtop task according to mtop_task_enable. The stored application and
 * the lazily built logger are shared statics read elsewhere.
 */
package com.zalnotra.android.compat.schedule;

import android.app.Application;
import android.taobao.windvane.util.ConfigHelper;
import android.taobao.windvane.util.WindVaneUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.schedule.config.TaskConfig;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.client.ClientInitializerLoader;
import com.zalnotra.android.compat.schedule.task.mtop.MtopScheduleTask;
import com.zalnotra.nav.Dragon;
import com.taobao.orange.OrangeConfig;

public final class ScheduleManager {
    private static Application application;
    private static AppLogger logger;

    static void reloadScheduleConfig() {
        TaskConfig.updateConfig(
                OrangeConfig.getInstance()
                        .getConfig("laz_prefetch_config", "schedule_config", ""));
    }

    public static void init(Application application) {
        if (application == null) return;
        ScheduleManager.application = application;

        boolean enabled = WindVaneUtils.isPrefetchEnabled("schedule_enable")
                || ConfigHelper.isCommonFeatureEnabled("schedule_enable");
        if (!enabled) {
            MtopScheduleTask.disable();
            return;
        }

        if (LazGlobal.isMainProcess()) {
            // Loading before the listener is registered means tasks exist even if registration
            // throws.
            TaskConfig.updateConfig(
                    OrangeConfig.getInstance()
                            .getConfig("laz_prefetch_config", "schedule_config", ""));
            try {
                ScheduleConfigListener listener = new ScheduleConfigListener();
                // A registration failure is logged and reported as event 2001 without stopping
                // init.
                OrangeConfig.getInstance().registerListener(
                        new String[]{"laz_prefetch_config"}, listener, true);
            } catch (Throwable e) {
                AppLogger.error("LazSchedule.Manager",
                        "register orange listener failed", e);
                ScheduleMonitor.commitEvent("2001",
                        "register orange listener failed: " + e.getMessage());
            }
            OrangeConfig.getInstance().getConfigs("laz_prefetch_config");
        }

        // This runs in every process, not only the main one.
        ClientInitializerLoader.initClients(ScheduleManager.application);

        try {
            if (WindVaneUtils.isPrefetchEnabled("nav_enable")) {
                Dragon.setIntentListener(new ScheduleNavHook());
            }
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Manager", "registerNavTrigger error", e);
            ScheduleMonitor.commitEvent("2002",
                    "registerNavTrigger error: " + e.getMessage());
        }

        if (!WindVaneUtils.isPrefetchEnabled("mtop_task_enable")) {
            MtopScheduleTask.disable();
        } else {
            MtopScheduleTask.enable();
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Synchronized so that concurrent first calls create a single logger.
     */
    public static synchronized AppLogger getLogger() {
        if (logger == null) {
            logger = new AppLogger();
        }
        return logger;
    }
}
