/*
 * Process-wide registry of tasks keyed by taskUniqueKey. The holder class creates the single
 * instance the first time InstanceHolder is accessed.
 */
package com.zalnotra.aios.base.task;

import com.zalnotra.aios.base.utils.AiosLog;

import java.util.HashMap;

public final class TaskCenter {

  private final HashMap tasks;

  TaskCenter() {
    this.tasks = new HashMap();
  }

  public final void addTask(TaskInfo taskInfo) {
    AiosLog.debug("TaskCenter", "addTask: taskInfo=" + taskInfo);
    if (taskInfo == null) {
      return;
    }

    Task task = Task.create(taskInfo);
    // A later task with the same key replaces the earlier one.
    tasks.put(taskInfo.taskUniqueKey, task);
  }

  static final class InstanceHolder {
    final static TaskCenter INSTANCE = new TaskCenter();
  }
}
