/*
 * Called on task group events; each event starts the APM timer "event_oncreate_taskgroup",
 * whichever group fired.
 */
package com.zalnotra.android.launcher;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.task.TaskGroup;

/**
 * Task group callback
 */
public final class TaskGroupCallback implements TaskGroup.TaskGroupListener {
    public static volatile a_2 i$c;

    TaskGroupCallback() {
    }

    @Override
    public final void onTaskGroupEvent(TaskGroup taskGroup) {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40723)) {
            ApmTimer.start("event_oncreate_taskgroup");
            return;
        }
        ipChange.b(40723, new Object[]{this, taskGroup});
    }
}
