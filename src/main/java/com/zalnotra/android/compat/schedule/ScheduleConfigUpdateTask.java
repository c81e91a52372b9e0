/*
 * Runs after a config update. If the schedule_enable switch is off under both checks, the mtop
 * task is disabled; otherwise the schedule configuration is reloaded from the remote config.
 */
package com.zalnotra.android.compat.schedule;

import android.taobao.windvane.util.ConfigHelper;
import android.taobao.windvane.util.WindVaneUtils;

import com.zalnotra.android.compat.schedule.task.mtop.MtopScheduleTask;

final class ScheduleConfigUpdateTask implements Runnable {
    @Override
    public final void run() {
        boolean enabled = WindVaneUtils.isPrefetchEnabled("schedule_enable")
                || ConfigHelper.isCommonFeatureEnabled("schedule_enable");
        if (!enabled) {
            MtopScheduleTask.disable();
            return;
        }
        ScheduleManager.reloadScheduleConfig();
    }
}
