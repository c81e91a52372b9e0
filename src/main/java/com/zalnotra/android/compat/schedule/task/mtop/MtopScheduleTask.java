package com.zalnotra.android.compat.schedule.task.mtop;

/**
 * Switch of the scheduled mtop prefetch tasks, set from the remote config at start (the tasks
 * themselves read the same "mtop_task_enable" config when they run).
 */
public class MtopScheduleTask {
    /**
     * Written by enable and disable. It is volatile so that a thread reading it sees the latest
     * switch.
     */
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }
}
