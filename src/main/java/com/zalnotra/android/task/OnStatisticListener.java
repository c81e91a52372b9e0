/*
 * Callbacks that receive a task's name when the task starts and when it ends.
 */
package com.zalnotra.android.task;

public interface OnStatisticListener {
    void onTaskStart(String taskName);

    void onTaskEnd(String taskName);
}
