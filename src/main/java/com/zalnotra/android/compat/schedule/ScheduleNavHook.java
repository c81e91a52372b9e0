/*
 * Runs scheduled tasks just before a navigation takes place. For each intent with a non-empty data
 * URI, it looks up the tasks for that URL in TaskConfig. It executes those whose context trigger
 * is navBefore, passing the URL and the intent. Timing for the lookup and for the whole hook is
 * recorded through ScheduleMonitor.
 */
package com.zalnotra.android.compat.schedule;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.config.TaskConfig;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.task.LazScheduleTask;
import com.zalnotra.android.compat.schedule.task.LazScheduleTaskContext;
import com.zalnotra.nav.Navigation;

import java.util.List;

final class ScheduleNavHook implements Navigation.IntentListener {
    @Override
    public final void onIntentReady(Intent intent) {
        ScheduleManager.getLogger();
        // The switch is checked for each intent, so turning nav_enable off later stops execution
        // even though the listener stays registered.
        if (!WindVaneUtils.isPrefetchEnabled("nav_enable")) return;

        Uri dataUri = intent.getData();
        if (dataUri == null) return;
        String url = dataUri.toString();
        if (TextUtils.isEmpty(url)) return;

        ScheduleMonitor.markStartTime("LazScheduleNavTrigger.hook");
        // The same argument array, holding the intent, is handed to every task.
        Object[] args = new Object[]{intent};

        ScheduleMonitor.markStartTime("getTasks");
        List<LazScheduleTask> tasks = null;
        if (!TextUtils.isEmpty(url)) {
            tasks = TaskConfig.getTasksForUrl(url);
        }
        ScheduleMonitor.recordCost("getTasks");
        if (tasks != null && !tasks.isEmpty()) {
            // Tasks with no context or a different trigger are skipped. A failure in one task is
            // logged and reported as event 2100, and the loop continues with the next task.
            for (LazScheduleTask task : tasks) {
                if (task == null) continue;
                try {
                    LazScheduleTaskContext ctx = task.taskContext;
                    if (ctx != null && TextUtils.equals("navBefore", ctx.trigger)) {
                        AppLogger.warn("LazSchedule.TaskManger",
                                "start execute, targetUrl=" + url
                                        + ", currentTrigger=navBefore");
                        task.excute(url, args);
                    }
                } catch (Throwable e) {
                    AppLogger.error("LazSchedule.TaskManger",
                            "excute task error", e);
                    ScheduleMonitor.commitEvent("2100",
                            "excute task of " + url
                                    + ", navBefore error :" + e.getMessage());
                }
            }
        }
        ScheduleMonitor.recordCost("LazScheduleNavTrigger.hook");
    }
}
