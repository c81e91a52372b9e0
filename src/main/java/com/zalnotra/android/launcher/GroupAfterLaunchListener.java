/*
 * Listener that ends the "group_after_launch" APM timer when the task it is attached to finishes;
 * the long constructor argument is not stored.
 */
package com.zalnotra.android.launcher;

import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.task.DagTask;
import com.zalnotra.core.Config;

final class GroupAfterLaunchListener implements DagTask.TaskListener {
    @Override
    public final void onTaskFinished(DagTask datask) {
        if (Config.DETECT_IDLE) {
            System.currentTimeMillis();
        }
        ApmTimer.end("group_after_launch");
    }

    GroupAfterLaunchListener(long l) {
        super();
    }
}
