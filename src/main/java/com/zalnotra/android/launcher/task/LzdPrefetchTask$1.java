package com.zalnotra.android.launcher.task;

import com.zalnotra.android.compat.schedule.ScheduleManager;

/**
 * Deferred runnable that starts the schedule manager with the task's application.
 */
class LzdPrefetchTask$1 implements Runnable {
    final LzdPrefetchTask owner;

    LzdPrefetchTask$1(LzdPrefetchTask task) {
        owner = task;
    }

    @Override
    public void run() {
        ScheduleManager.init(owner.application);
    }
}
