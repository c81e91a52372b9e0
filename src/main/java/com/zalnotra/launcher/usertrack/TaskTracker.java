/*
 * Reports the timing and identity of a launcher task as an analytics event when a remote switch
 * allows it. trackTask takes the task's start time and treats its own call time as the end. From
 * these it computes the run time and the offsets from appStartTime. It reads the task's name
 * fields by reflection according to taskType, then sends everything as string arguments.
 */
package com.zalnotra.launcher.usertrack;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.task.ChainedRunnable;
import com.zalnotra.android.task.DagTask;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class TaskTracker {
    /**
     * Captured when the class is initialized, so launch offsets are measured from the first use of
     * TaskTracker rather than from process start.
     */
    public static final long appStartTime = System.currentTimeMillis();

    public static void trackTask(long beginTime, Object task, int taskType) {
        ConfigService service = ServiceLocator.getService(ConfigService.class);
        // Without a config service the task is always tracked
        if (service != null) {
            // When a config service is present, tracking continues only if the value is exactly
            // the string true; the default false or any other value returns early.
            String s = service.resolveConfig("mrv_dynamic_bugfix_switch_config", "launcher_task_lancet_monitor", "false");
            a_2.c("TaskLancet", "trackTask " + s);
            if (!TextUtils.equals(s, "true")) {
                return;
            }
        }
        long endTime = System.currentTimeMillis();
        String taskClassName = task.getClass().getName();
        String processName = LazGlobal.getCurrProcessName();
        String threadName = Thread.currentThread().getName();
        boolean isMainProcess = LazGlobal.isMainProcess();
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        // All three durations are wall-clock milliseconds. For example, a beginTime 1500 ms after
        // appStartTime and a call 200 ms later give taskRunTime 200, launchToStartTime 1500 and
        // launchToEndTime 1700.
        long taskRunTime = endTime - beginTime;
        long launchToTaskStartTIme = beginTime - appStartTime;
        long launchToTaskEndTime = endTime - appStartTime;
        String taskName = null;
        String statisticName = null;
        // Type 0 reads the private mTaskName and mStatisticName fields declared on DagTask. If
        // task is not a DagTask, Field.get throws, the failure is reported, and both names stay
        // null.
        if (taskType == 0) {
            try {
                Field taskNameField = DagTask.class.getDeclaredField("mTaskName");
                Field statisticNameField = DagTask.class.getDeclaredField("mStatisticName");
                taskNameField.setAccessible(true);
                statisticNameField.setAccessible(true);
                Object object = taskNameField.get(task);
                if (object instanceof String) {
                    taskName = (String) object;
                }
                object = statisticNameField.get(task);
                if (object instanceof String) {
                    statisticName = (String) object;
                }
            } catch (Throwable throwable) {
                MrvLogger.reportException("launcher", "TaskLancet.trackTask", throwable);
            }
        } else if (taskType == 1) {
            try {
                Field taskNameField = ChainedRunnable.class.getDeclaredField("a");
                taskNameField.setAccessible(true);
                Object object = taskNameField.get(task);
                if (object instanceof String) {
                    taskName = (String) object;
                }
            } catch (Throwable throwable) {
                MrvLogger.reportException("launcher", "TaskLancet.trackTask", throwable);
            }
        }

        // Missing names go in as null values, which HashMap accepts; every other value is
        // converted with String.valueOf.
        HashMap<String, String> args = new HashMap();
        args.put("taskType", String.valueOf(taskType));
        args.put("taskName", taskName);
        args.put("statisticName", statisticName);
        args.put("taskClassName", taskClassName);
        args.put("processName", processName);
        args.put("threadName", threadName);
        args.put("isMainProcess", String.valueOf(isMainProcess));
        args.put("isMainThread", String.valueOf(isMainThread));
        args.put("taskRunTime", String.valueOf(taskRunTime));
        args.put("launchToStartTime", String.valueOf(launchToTaskStartTIme));
        args.put("launchToEndTime", String.valueOf(launchToTaskEndTime));
        TradeTracker.trackEvent("", "/mrv_launcher.task.monitor", args);
        a_2.c("TaskLancet", "after run : " + task.getClass().getName() + "\n" + args);
    }
}
